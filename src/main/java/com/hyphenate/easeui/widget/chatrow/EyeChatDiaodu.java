/*
 * Chat row for one message type that shows a single line of text. It picks the received or sent
 * layout from the message direction and looks up the text view in that layout. It then fills the
 * view with the body text before the first full-width period. onFindViewById only finds tv_content
 * after onInflateView has added the layout to this row.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public class EyeChatDiaodu extends EaseChatRow {

    private TextView tv_content;


    public EyeChatDiaodu(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {

        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.eye_row_received_diaodu : R.layout.eye_row_sent_diaodu, this);

    }

    @Override
    protected void onFindViewById() {

        tv_content = (TextView) findViewById(R.id.tv_content);

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {

        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onSetUpView() {

            // Body text is wrapped, strip the prefix and trailing character
            String s = message.getBody().toString();
            // This line throws StringIndexOutOfBoundsException when the body string is shorter
            // than six characters.
            String s1 = s.substring(5, s.length() - 1);

            // Without a "。" separator, split[0] is the whole trimmed string. The segment after the
            // first separator is not shown here; the matching presenter reads it as an id.
            String[] split = s1.split("。");
            tv_content.setText(split[0]);

        }


}
