/*
 * Creates EyeChatJinDu rows and handles taps on their bubbles. A tap parses the trimmed body as
 * JSON and copies seven of its values into an implicit intent. It then starts the activity that
 * answers that action.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EyeChatJinDu;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeChatJinDuPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EyeChatJinDu(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);

        String s = message.getBody().toString();
        // This call sits outside the try, so a body shorter than six characters throws
        // StringIndexOutOfBoundsException rather than being caught.
        String s1 = s.substring(5, s.length() - 1);

        try {
            JSONObject object = new JSONObject(s1);

            // Each getString or getInt below throws on a missing key before startActivity is
            // reached. A single missing field therefore means no activity starts, and the error is
            // only logged.
            Intent intent = new Intent();
            intent.setAction("com.diaodu.jindu");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("time", object.getString("deviceTime"));
            intent.putExtra("address", object.getString("groupAddress"));
            // The extra names do not all match the JSON keys: "ids" becomes "id" and "contentType"
            // becomes "title".
            intent.putExtra("id", object.getString("ids"));
            // bpass must be numeric in the JSON. It is turned into a string by concatenation, so 1
            // becomes "1".
            intent.putExtra("bpass", object.getInt("bpass") + "");
            intent.putExtra("groupName", object.getString("groupName"));
            intent.putExtra("userId", object.getString("userId"));
            intent.putExtra("title", object.getString("contentType"));

            getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
