/*
 * Chat row that shows an event card from a JSON body. It trims five leading characters and one
 * trailing character from the body string and parses the rest as JSON. It then fills the title,
 * address and time views. The phone view is hidden when the title contains "报警"; otherwise it is
 * shown with the phone value. The layout is chosen by message direction, and the four views are
 * found only after it is inflated.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeChatYingJi extends EaseChatRow {

    private TextView tv_event_title;
    private TextView tv_adress;
    private TextView tv_time;
    private TextView tv_phone;

    public EyeChatYingJi(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }



    @Override
    protected void onInflateView() {

        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.eye_row_received_yingji : R.layout.eye_row_sent_yingji, this);
    }

    @Override
    protected void onFindViewById() {

        tv_event_title = (TextView) findViewById(R.id.tv_event_title);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {

        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onSetUpView() {

        String s = message.getBody().toString();

        try {
            // The catch below handles only JSONException, so a body shorter than six characters
            // still throws StringIndexOutOfBoundsException from here.
            String s1 = s.substring(5, s.length() - 1);

            JSONObject object = new JSONObject(s1);
            String address = object.getString("address");
            String time = object.getString("time");
            String title = object.getString("title");
            // All four keys are read before any view is set. If one key is missing, no view
            // changes and the exception is logged.
            String phone = object.getString("phone");
            tv_adress.setText(address);
            tv_time.setText(time);
            tv_event_title.setText(title);

            // The test reads back the title just set on the view. For example, a title containing
            // "报警" hides the phone view.
            if (tv_event_title.getText().toString().contains("报警")) {

                tv_phone.setVisibility(GONE);
            }else {

                // Visibility is set in both branches, so the result does not depend on the view's
                // earlier state.
                tv_phone.setVisibility(VISIBLE);
                tv_phone.setText(phone);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        }
}
