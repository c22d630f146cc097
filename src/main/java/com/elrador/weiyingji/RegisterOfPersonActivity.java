/*
 * Registers a person account. onCreate binds the views, builds one popup list shared by three
 * pickers and starts a worker thread that fetches parameter records. The handler then sorts those
 * records on the main thread into education, pro and sex lists. Each picker points the adapter at
 * one list and shows the popup under its field; a tap writes the item's value into that field and
 * its code into an m_user field. The SMS button requests a code and starts a 60-second countdown,
 * and the next button checks every input and posts the form, finishing on success.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaParam;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOfPersonActivity extends BaseActivity {

    // Views are bound by RegisterOfPersonActivity$$ViewBinder
    Button btSms;
    Button btNext;
    EditText etUserUserName;
    EditText etPhone;
    EditText etCode;
    TextView etPassword;
    /**
     * The three codes start null and are set only by the popup item click; bt_next refuses to
     * submit while any of them is null or empty.
     */
    private  String m_userProBg ;
    private  String m_userSex ;
    private  String m_userEducation ;

    /**
     * One popup and one ListView serve all three pickers; lv_item decides which list they show at
     * the moment.
     */
    private PopupWindow mPopup;
    private ListView lv_param_item;
    /**
     * Holds a reference to one of the three lists, not a copy, so when the handler refills that
     * list the adapter reports the new contents.
     */
    private List<UaParam> lv_item;
    private ArrayList<UaParam> lv_education;
    private ArrayList<UaParam> lv_pro;
    private ArrayList<UaParam> lv_sex;
    private MyApater myAdapter;
    /**
     * Written by get() on the worker thread and read by the handler only after get() posts message
     * 0, so the handoff goes through the message queue.
     */
    private String responseObj = "";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the SMS countdown; startTimer sets it to 60 and each tick lowers it on the
     * main thread.
     */
    private int timess;

    /**
     * Loading dialog of the latest request; both requests overwrite it, and their callbacks close
     * whichever dialog is stored at that time.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_of_person);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed on entry; the picker methods later switch the mode to
        // adjust-resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lv_education = new ArrayList<>();
        lv_pro = new ArrayList<>();
        lv_sex = new ArrayList<>();
        lv_item = new ArrayList<>();

        myAdapter = new MyApater();
        lv_param_item = new ListView(this);
        lv_param_item.setAdapter(myAdapter);
        // Width 400 px, height wraps the rows, and focusable is true so the popup takes touches
        // until it is dismissed.
        mPopup = new PopupWindow(lv_param_item, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv_param_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lv_item, the list the last picker chose, so the record's type
                // decides which field and which code get updated.
                UaParam param = lv_item.get(position);
                if (param.getParamType().equals("education")) {
                    TextView tx = (TextView) findViewById(R.id.et_user_education);
                    tx.setText(param.getParamValue());
                    m_userEducation= param.getParamCode();
                } else if (param.getParamType().equals("pro")) {
                    TextView tx = (TextView) findViewById(R.id.et_user_pro);
                    tx.setText(param.getParamValue());
                    m_userProBg= param.getParamCode();
                } else if (param.getParamType().equals("sex")) {
                    TextView tx = (TextView) findViewById(R.id.et_user_sex);
                    tx.setText(param.getParamValue());
                    m_userSex= param.getParamCode();
                }
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });

        // get() blocks on network I/O, so it runs off the main thread. It is started once per
        // onCreate and nothing in this class retries it, so a failed load leaves all three lists
        // empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
    }

    /**
     * Sends the trimmed phone number to the verification-code endpoint. A response state of 1
     * starts the countdown; any other state shows the server's message if one is present. A failed
     * request, or a body that is not a JSON object, only closes the dialog.
     */
    private void httpCode() {
        dialog = WeiboDialogUtils.createLoadingDialog(this, "注册中...");

        HttpParams params = new HttpParams();
        params.put("phone", etPhone.getText().toString().trim());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getVerificationCodeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String t) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {

                    JSONObject object = new JSONObject(t);

                    if (object.has("state")) {
                        int state = object.getInt("state");
                        if (state == 1) {
                            startTimer();
                        }
                        else {
                            if (object.has("message")) {
                                ToastUtil.showLongToast(object.getString("message"));
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onfail(String ex) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

            }
        });

    }

    /**
     * Opens the education picker. If the list is empty, whether the load is still running, has
     * failed or returned no education records, it only shows a wait toast.
     */
    public void disEducation(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (lv_education.size() == 0) {
            Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
        } else {
            // notifyDataSetChanged after the swap makes the ListView read getCount and getView
            // from the new list before the popup appears.
            lv_item = lv_education;
            myAdapter.notifyDataSetChanged();
            TextView tv = (TextView) findViewById(R.id.et_user_education);
            disPopupWindow(tv);
        }
    }

    /**
     * Same flow as disEducation, for the pro list and the et_user_pro field.
     */
    public void disPro(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (lv_pro.size() == 0) {
            Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
        } else {
            lv_item = lv_pro;
            myAdapter.notifyDataSetChanged();
            TextView tv = (TextView) findViewById(R.id.et_user_pro);
            disPopupWindow(tv);
        }
    }

    /**
     * Same flow as disEducation, for the sex list and the et_user_sex field.
     */
    public void disSex(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (lv_sex.size() == 0) {
            Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
        } else {
            lv_item = lv_sex;
            myAdapter.notifyDataSetChanged();
            TextView tv = (TextView) findViewById(R.id.et_user_sex);
            disPopupWindow(tv);
        }
    }

    /**
     * Dims the activity window to 70% opacity while the popup is open; the dismiss listener, set
     * again on each call, restores full opacity. setOutsideTouchable together with a background
     * drawable lets a tap outside close the popup. The popup drops below tx, shifted 80 px right
     * and 5 px up.
     */
    public void disPopupWindow(TextView tx) {

        if (mPopup != null) {

            mPopup.setOutsideTouchable(true);
            ColorDrawable drawable = new ColorDrawable(0xfff0f0f0);
            mPopup.setBackgroundDrawable(drawable);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            mPopup.showAsDropDown(tx, 80, -5);
        }
    }

    /**
     * Runs on a worker thread. It POSTs the form body "param=0" and gathers the response text into
     * responseObj. Message 0 then parses it on the main thread. Other statuses and I/O errors
     * post message 2.
     */
    public void get() {
        // Reset first so that a later call does not append to an old body.
        responseObj = "";

        HttpURLConnection con = null;
        try {
            URL urlAddress = new URL(Constant.paramUrl);
            con = (HttpURLConnection) urlAddress.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body "param=0" is ASCII, so its UTF-8 byte count, 7, is also its Content-Length.
            byte[] data = "param=0".getBytes("UTF-8");
            con.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream output = con.getOutputStream();
            output.write(data);
            output.flush();
            output.close();
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf8"));
                String str = null;
                while ((str = br.readLine()) != null) {
                    // readLine drops the line breaks, so the lines are joined with no separator;
                    // JSON parsing does not need them.
                    responseObj = responseObj + str;
                }
                br.close();
                handler.sendEmptyMessage(0);

            } else {

                // The handler shows the failure toast on the main thread.
                handler.sendEmptyMessage(2);
                return;
            }

        } catch (MalformedURLException ex) {

            handler.sendEmptyMessage(2);
        } catch (IOException ex) {

            handler.sendEmptyMessage(2);
        } finally {
            // Runs on every path, including the early return for a status other than 200.
            if (con != null) {
                con.disconnect();
            }
        }

    }

    /**
     * The handler is created with the activity, so its messages run on the main thread, where the
     * lists, the adapter and toasts may be touched. What 0 parses responseObj, 1 shows a success
     * toast and finishes, and 2 reports a connection failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Clearing first makes a reload replace the records instead of adding to them.
                    // If parsing fails partway, the records read before the bad element stay in
                    // the lists.
                    lv_education.clear();
                    lv_pro.clear();
                    lv_sex.clear();

                    try {
                        JSONArray jsons = new JSONArray(responseObj);
                        for (int i = 0; i < jsons.length(); i++) {
                            JSONObject json = (JSONObject) jsons.get(i);
                            String paramType = "";
                            String paramValue = "";
                            String paramCode = "";
                            // A missing key leaves that field as "", and a record whose type is
                            // none of the three is built but not kept. For example, a sex record
                            // without paramCode lands in lv_sex with code "". Picking it sets
                            // m_userSex to "", and bt_next still asks for a sex.
                            if (json.has("paramType")) {
                                paramType = json.getString("paramType");
                            }
                            if (json.has("paramValue")) {
                                paramValue = json.getString("paramValue");
                            }
                            if (json.has("paramCode")) {
                                paramCode = json.getString("paramCode");
                            }
                            UaParam param = new UaParam();
                            param.setParamType(paramType);
                            param.setParamCode(paramCode);
                            param.setParamValue(paramValue);
                            if (paramType.equals("education")) {
                                lv_education.add(param);

                            } else if (paramType.equals("pro")) {
                                lv_pro.add(param);

                            } else if (paramType.equals("sex")) {
                                lv_sex.add(param);

                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }

                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "用户新增成功！", Toast.LENGTH_LONG).show();
                    RegisterOfPersonActivity.this.finish();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };

    /**
     * Reads lv_item on every call, so it always reflects the list the last picker assigned. Each
     * row only sets tv_station_dis to the record's paramValue.
     */
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            return lv_item.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is passed in; a recycled row already has the
            // layout, so only its text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_radio_list2, null);
            }
            TextView tv = (TextView) convertView
                    .findViewById(R.id.tv_station_dis);
            UaParam param = lv_item.get(position);
            tv.setText(param.getParamValue());

            return convertView;
        }
    }

    /**
     * Click target for both bound buttons, chosen by view id.
     */
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.bt_sms:

                // isEmpty tests the raw text, but the length rule uses the trimmed text, which
                // must be exactly 11 characters. Inner spaces count, so "138 1234 5678" has 13 and
                // is rejected. A request during a running countdown restarts it on success.
                if (etPhone.getText().toString().isEmpty()) {
                    ToastUtil.showLongToast("请输入手机号");
                }else if (etPhone.getText().toString().trim().length()!=11) {
                        ToastUtil.showLongToast("请输入正确的手机号");
                }else {
                    httpCode();
                }
                break;
            case R.id.bt_next:

                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast. The password length rule trims, so "  abcde " counts 5 and is rejected,
                // while httpCommit sends the password untrimmed. Each picker code must be non-null
                // and non-empty.
                if (etUserUserName.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入姓名！", Toast.LENGTH_LONG).show();
                } else if (etPhone.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入手机！", Toast.LENGTH_LONG).show();
                }else if (etPhone.getText().toString().trim().length()!=11) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                } else if (etCode.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入验证码！", Toast.LENGTH_LONG).show();
                }else if (m_userSex==null||m_userSex.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请选择性别！", Toast.LENGTH_LONG).show();
                }
                else if (etPassword.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入登录密码！", Toast.LENGTH_LONG).show();
                }
                else if (etPassword.getText().toString().trim().length()<6) {
                    Toast.makeText(getApplicationContext(), "登录密码不能小于6位！", Toast.LENGTH_LONG).show();
                }
                else if (m_userEducation==null||m_userEducation.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请选择教育程度！", Toast.LENGTH_LONG).show();
                }
                else if (m_userProBg==null||m_userProBg.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请选择职业背景！", Toast.LENGTH_LONG).show();
                }else {
                    httpCommit();
                }

                break;

        }
    }

    /**
     * Posts the form, SMS code included, to the validation endpoint. Phone, code and name are
     * trimmed, and position is always "2". State 1 shows a toast and finishes; another state shows
     * the server message if there is one. A failure or a body that is not an object only closes
     * the dialog.
     */
    private void httpCommit() {
        dialog = WeiboDialogUtils.createLoadingDialog(this, "注册中...");

        HttpParams params = new HttpParams();
        params.put("phone", etPhone.getText().toString().trim());
        params.put("code", etCode.getText().toString().trim());
        params.put("name", etUserUserName.getText().toString().trim());
        params.put("education", m_userEducation);
        params.put("careerBg", m_userProBg);
        params.put("sex", m_userSex);
        params.put("position", "2");
        params.put("password", etPassword.getText().toString());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.ValidationUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String t) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {

                    JSONObject object = new JSONObject(t);

                    if (object.has("state")) {
                        int state = object.getInt("state");
                        if (state == 1) {
                            ToastUtil.showLongToast("注册成功");
                            RegisterOfPersonActivity.this.finish();
                        }
                       else {
                            if (object.has("message")) {
                                ToastUtil.showLongToast(object.getString("message"));
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onfail(String ex) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

            }
        });

    }

    /**
     * stopTimer first cancels any running countdown, so a second successful request restarts at
     * 60. Its reset label is overwritten straight away with "60s".
     */
    private void startTimer() {
        stopTimer();
        timess = 60;
        btSms.setText(timess + "s");
        if (timerTask == null) {
            // timerTask is always null here because stopTimer just cleared it, and a cancelled
            // TimerTask or Timer cannot be scheduled again, so both are created anew.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick from the Timer thread moves to the main thread, where
                            // timess and the button change. From 60, the first tick at 1 s shows
                            // "59s", and the 60th tick at 60 s reaches 0 and stopTimer resets the
                            // label.
                            timess--;
                            if (timess <= 0) {
                                stopTimer();
                            } else {
                                btSms.setText(timess + "s");
                            }
                        }
                    });

                }
            };
        }

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Called from the last tick on the main thread, from startTimer and from onStop. With nothing
     * running, both null checks skip and only the label is reset.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        btSms.setText("重新获取");
    }

    public void back(View view){
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen ends the countdown and resets the label, so the wait does not carry
        // over when the user returns.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
