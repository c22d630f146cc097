/*
 * Creates EyeChatDiaodu rows and handles taps on their bubbles. On a tap it splits the trimmed
 * body on "。". It then starts an activity by implicit action, passing the second segment as
 * "sosId".
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EyeChatDiaodu;

public class EyeChatDiaoDuPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EyeChatDiaodu(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);

        String s = message.getBody().toString();
        String s1 = s.substring(5, s.length() - 1);

        String[] split = s1.split("。");
        // At least two segments are needed. For example, "abc。123" gives ["abc","123"] and sosId
        // "123". Text with no separator does nothing.
        if (split.length < 2) {
            return;
        }

        Intent intent=new Intent();
        intent.setAction("com.diaodu.list");
        intent.putExtra("sosId",split[1]);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // If no activity matches the action and default category, startActivity throws
        // ActivityNotFoundException.
        getContext().startActivity(intent);

    }
}
