/*
 * Creates EyeChatYingJi rows and handles taps on their bubbles. A tap reads address, time, title
 * and phone from the trimmed JSON body. It then starts an implicit-action activity with those four
 * values as extras. Unlike the other two presenters, onBubbleClick here does not call
 * super.onBubbleClick.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EyeChatYingJi;

import org.json.JSONException;
import org.json.JSONObject;

public class EyeChatYingJiPresenter extends EaseChatRowPresenter {
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EyeChatYingJi(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {

        String s = message.getBody().toString();

        try {
            // Only JSONException is caught, so a body shorter than six characters throws
            // StringIndexOutOfBoundsException out of this method.
            String s1 = s.substring(5, s.length() - 1);

            JSONObject object = new JSONObject(s1);
            String address = object.getString("address");
            String time = object.getString("time");
            String title = object.getString("title");
            // All four keys must exist. Any missing key stops the method before the intent is
            // built.
            String phone = object.getString("phone");

            Intent intent=new Intent();
            intent.setAction("com.diaodu.yingjidetail");
            // The extra is stored under "adress", so the receiving activity must read that exact
            // key.
            intent.putExtra("adress",address);
            intent.putExtra("time",time);
            intent.putExtra("title",title);
            intent.putExtra("phone",phone);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            getContext().startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
