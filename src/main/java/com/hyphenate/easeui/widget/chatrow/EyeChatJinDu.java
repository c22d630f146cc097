/*
 * Chat row that shows one text field taken from a JSON body. The body string is trimmed by five
 * leading characters and one trailing character, then parsed. The text view shows the value of its
 * "desic" key. The layout is chosen by message direction and must be inflated before tv_content
 * can be found.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeChatJinDu extends EaseChatRow {

    private TextView tv_content;

    public EyeChatJinDu(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {

        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.eye_row_received_jindu : R.layout.eye_row_sent_jindu, this);

    }

    @Override
    protected void onFindViewById() {
        tv_content = (TextView) findViewById(R.id.tv_content);

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // This refreshes every row in the adapter, not only this one.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {

        String s = message.getBody().toString();
        // This call sits outside the try, so a body shorter than six characters throws
        // StringIndexOutOfBoundsException out of this method.
        String s1 = s.substring(5, s.length() - 1);

        try {
            JSONObject object = new JSONObject(s1);
            // If the text is not valid JSON or "desic" is missing, the exception is caught and
            // logged. The text view is then left holding whatever it had before.
            String desic = object.getString("desic");
            tv_content.setText(desic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
