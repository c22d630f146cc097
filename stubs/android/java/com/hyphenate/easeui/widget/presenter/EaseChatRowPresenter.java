// Stand-in for the EaseUI chat kit (not served by any registry): makes the row of one kind of message
// and handles taps on it. createChatRow, then setup for each message shown.
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {
    private Context context;
    private EaseChatRow chatRow;
    private EMMessage message;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        context = cxt;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        chatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick(EaseChatRowPresenter.this.message);
            }
        });
        return chatRow;
    }

    public void setup(EMMessage message, int position) {
        this.message = message;
        chatRow.setUpView(message, position);
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }

    public Context getContext() {
        return context;
    }

    public EaseChatRow getChatRow() {
        return chatRow;
    }
}
