/*
 * Shows an edit screen for the signed-in user's profile, prefilled from the "user"
 * SharedPreferences, and sends the edits to the server. onCreate fills the fields, builds one
 * popup list shared by three selectors, and starts a background thread running get(), which posts
 * to the parameter URL and leaves the body in responseObj for handler. handler splits that JSON
 * array into sex, education and profession lists. Tapping a selector points lv_item at the
 * matching list, refreshes the adapter and shows the popup, and picking a row writes its label
 * into that selector. The update button validates the fields, then httpUpdate maps the shown
 * labels back to codes and posts them; on an "OK" reply it writes the same values back to
 * preferences and closes.
 */
package com.elrador.weiyingji;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.PopWindowItem;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity {
    EditText etName;
    EditText etPhone;
    Button btnUpdate;
    TextView tvSex;
    TextView tvBirthday;
    TextView tvEdu;
    TextView tvZhiye;

    private String userId = "";
    private Dialog mWeiboDialog = null;
    private String responseObj = "";

    private ListView lv_param_item;
    MyApater myAdapter;
    private List<UaParam> lv_item;
    private List<PopWindowItem> lv_Apateritem;
    private ArrayList<UaParam> lv_sex;
    private ArrayList<UaParam> lv_education;
    private ArrayList<UaParam> lv_pro;
    private PopupWindow mPopup;


    private String m_userName;
    private String m_userMobile;
    private String m_userSex;
    private String m_szuserBirthday;
    private String m_userEducation;
    private String m_userProBg;
    private String m_orgId;
    private String m_orgName;
    private String m_loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_user_info2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        SharedPreferences share = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userName = share.getString("userName", "");
        String loginName = share.getString("loginName", "");
        String posName = share.getString("posDes", "");
        String orgName = share.getString("orgName", "");
        String eduName = share.getString("eduDes", "");
        // A stored mobile number takes priority; when there is none, the login name is shown
        // instead.
        String mobile = share.getString("mobile", loginName);
        String mail = share.getString("email", "");
        String userSex = share.getString("userSex", "");
        String birthDay = share.getString("userBirthday", "");
        String profession = share.getString("proBg", "");
        // Kept for httpUpdate, which sends it as the user key.
        userId = share.getString("userId", "");// 用户id

        etPhone.setText(mobile);
        etName.setText(userName);
        tvBirthday.setText(birthDay);
        tvEdu.setText(eduName);
        // Any stored value other than "1", including a missing one, is shown as the second label.
        String sex = "1".equals(userSex) ? "男" : "女";
        tvSex.setText(sex);
        String value = "";
        // Turns the stored profession code into its label, the inverse of the mapping in
        // httpUpdate; an unknown or missing code leaves the field empty, so the update button
        // refuses to submit until a profession is picked.
        switch (profession) {
            case "1":
                value = "军人";
                break;
            case "2":
                value = "医疗";
                break;
            case "3":
                value = "教育";
                break;
            case "4":
                value = "电工";
                break;
            case "5":
                value = "潜水员";
                break;
            case "6":
                value = "救援组织人员";
                break;
            case "7":
                value = "水施工";
                break;
            case "8":
                value = "其他";
                break;
            default:
                break;
        }
        tvZhiye.setText(value);
        // The three option lists start empty and are filled only by handler, so the selectors show
        // a "please wait" toast until the load finishes.
        lv_education = new ArrayList<>();
        lv_pro = new ArrayList<>();
        lv_sex = new ArrayList<>();
        lv_item = new ArrayList<>();
        // One ListView and one adapter serve all three selectors; which options appear depends on
        // what lv_item points to when the popup opens.
        myAdapter = new MyApater();
        lv_param_item = new ListView(this);
        lv_param_item.setAdapter(myAdapter);
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH);// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        mPopup = new PopupWindow(lv_param_item, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lv_param_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lv_item is the list the adapter is currently drawing, so position indexes the
                // same entry the user tapped.
                UaParam param = lv_item.get(position);
                // The entry's type decides which selector receives its label and which m_ field
                // receives its code.
                if (param.getParamType().equals("education")) {
                    tvEdu.setText(param.getParamValue());
                    m_userEducation = param.getParamCode();
                } else if (param.getParamType().equals("pro")) {
                    tvZhiye.setText(param.getParamValue());
                    m_userProBg = param.getParamCode();
                } else if (param.getParamType().equals("sex")) {
                    tvSex.setText(param.getParamValue());
                    m_userSex = param.getParamCode();
                }
                // Picking an entry also closes the popup, which fires the dismiss listener that
                // restores the window's brightness.
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }

        });
        // The network call runs off the main thread; its result comes back through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                get();
            }
        }).start();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 服务器修改个人信息
     */
    private void httpUpdate() {
        // Maps the shown profession label back to its code. For example, the fifth label gives
        // "5". Any label not listed falls to the default and is sent as "1", so the initial "4" is
        // always overwritten.
        String pro = tvZhiye.getText().toString().trim();
        String proValue = "4";
        switch (pro) {
            case "军人":
                proValue = "1";
                break;
            case "医疗":
                proValue = "2";
                break;
            case "教育":
                proValue = "3";
                break;
            case "电工":
                proValue = "4";
                break;
            case "潜水员":
                proValue = "5";
                break;
            case "救援组织人员":
                proValue = "6";
                break;
            case "水施工":
                proValue = "7";
                break;
            case "其他":
                proValue = "8";
                break;
            default:
                proValue = "1";
                break;
        }
        // Maps the shown education label to a code. For example, the third case gives "3". Unknown
        // labels, including text restored from preferences that matches no case, are sent as "5".
        String education = tvEdu.getText().toString().trim();
        String eduValue = "4";
        switch (education) {
            case "初中及以下":
                eduValue = "1";

                break;
            case "高中":
                eduValue = "2";

                break;
            case "大专":
                eduValue = "3";

                break;
            case "本科":
                eduValue = "4";

                break;
            case "本科及以上":
                eduValue = "5";

                break;
            default:
                eduValue = "5";
                break;
        }
        // The loading dialog is closed in both onsuccess and onfail.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(UpdateUserInfoActivity.this, "请稍后...");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("userName", etName.getText().toString().trim());
        params.put("userMobile", etPhone.getText().toString().trim());
        // The first sex label is sent as "1" and anything else as "0", which matches how onCreate
        // reads the stored value back.
        params.put("userSex", "男".equals(tvSex.getText().toString().trim()) ? "1" : "0");
        params.put("szuserBirthday", tvBirthday.getText().toString().trim());
        params.put("userEducation", eduValue);
        params.put("userProBg", proValue);
        // proValue is reassigned above, so the anonymous callback cannot capture it; this
        // effectively final copy is what the callback saves to preferences.
        String finalProValue = proValue;
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, UpdateUserInfoActivity.this, Constant.upUsersUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The raw text is checked for "message" before it is read. A reply without it
                    // does nothing, and JSON that fails to parse falls to the catch, which shows
                    // the failure toast.
                    if (result.contains("message")) {
                        String message = jsonObject.getString("message");
                        if ("OK".equals(message)) {
                            // Writes the same keys onCreate reads, in the same forms: a code for
                            // sex and profession and the label for education, so reopening the
                            // screen shows the saved values. commit writes synchronously before
                            // finish.
                            SharedPreferences share = getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putString("userName", etName.getText().toString().trim());
                            editor.putString("mobile", etPhone.getText().toString().trim());
                            editor.putString("userSex", "男".equals(tvSex.getText().toString().trim()) ? "1" : "0");
                            editor.putString("userBirthday", tvBirthday.getText().toString().trim());
                            editor.putString("proBg", finalProValue);
                            editor.putString("eduDes", tvEdu.getText().toString().trim());
                            editor.commit();
                            ToastUtil.showLongToast("修改成功");
                            finish();
                        } else {
                            ToastUtil.showLongToast(message);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("修改失败");
                }

            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }

    /**
     * Reached from all five click listeners set by the view binder; the view id picks the action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // Checks run in order and stop at the first empty field with a toast. The birthday
                // is not checked, so an empty birthday is sent as an empty string.
                if ("".equals(etName.getText().toString().trim())) {
                    ToastUtil.showLongToast("请输入姓名");
                    return;
                }
                if ("".equals(etPhone.getText().toString().trim())) {
                    ToastUtil.showLongToast("请输入联系方式");
                    return;
                }
                if ("".equals(tvSex.getText().toString().trim())) {
                    ToastUtil.showLongToast("请选择性别");
                    return;
                }
                if ("".equals(tvEdu.getText().toString().trim())) {
                    ToastUtil.showLongToast("请选择教育程度");
                    return;
                }
                if ("".equals(tvZhiye.getText().toString().trim())) {
                    ToastUtil.showLongToast("请选择职业背景");
                    return;
                }
                httpUpdate();
                break;
            case R.id.tv_sex:
                // An empty list means get() has not delivered data yet or failed, so the popup is
                // not opened.
                if (lv_sex.size() == 0) {
                    Toast.makeText(UpdateUserInfoActivity.this.getApplicationContext(), "正在初始化数据，请等候！",
                            Toast.LENGTH_LONG).show();
                    return;

                }
                // lv_item now refers to the same list object, not a copy, so a later reload in
                // handler changes what this popup shows.
                lv_item = lv_sex;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvSex);
                break;
            case R.id.tv_birthday:
                // Routed to onCreateDialog with id 0; the activity's managed-dialog mechanism
                // reuses the dialog it built the first time.
                showDialog(0);
                break;
            case R.id.tv_edu:
                if (lv_education.size() == 0) {
                    Toast.makeText(UpdateUserInfoActivity.this.getApplicationContext(), "正在初始化数据，请等候！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                lv_item = lv_education;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvEdu);
                break;
            case R.id.tv_zhiye:
                if (lv_pro.size() == 0) {
                    Toast.makeText(UpdateUserInfoActivity.this.getApplicationContext(), "正在初始化数据，请等候！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                lv_item = lv_pro;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvZhiye);
                break;
            default:
                break;
        }
    }


    /**
     * 更新日期显示
     */
    public void updateDisplay(int year, int month, int day) {
        // DatePicker months count from zero, so one is added, and month and day are zero-padded to
        // two digits. For example, month 8 and day 7 produce "-09-07" after the year.
        tvBirthday.setText(new StringBuilder().append(year).append("-")
                .append(String.format("%02d", month + 1)).append("-").append(String.format("%02d", day)));
    }

    /**
     * 日期控件的事件
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Called by the picker dialog when the user confirms a date.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            updateDisplay(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * The picker opens on today's date; any id other than 0 gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar cal = Calendar.getInstance();
        int yy = cal.get(Calendar.YEAR);
        int mm = cal.get(Calendar.MONTH);
        int dd = cal.get(Calendar.DAY_OF_MONTH);

        switch (id) {
            case 0:
                return new DatePickerDialog(this, mDateSetListener, yy, mm,
                        dd);
        }
        return null;
    }

    /**
     * Draws whichever list lv_item currently points to; getCount reads lv_item each time, so
     * notifyDataSetChanged after a swap redraws with the new options.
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
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as-is, and the layout is inflated only when there is none
            // to reuse.
            View rowView = view;
            if (rowView == null) {
                rowView = LayoutInflater.from(UpdateUserInfoActivity.this.getApplicationContext()).inflate(
                        R.layout.list_radio_list, null);
            }
            TextView textView = (TextView) rowView
                    .findViewById(R.id.tv_station_list);
            // Each row shows the parameter code in one text view and its label in the other.
            textView.setText(lv_item.get(position).getParamCode());
            textView.setTextColor(getResources().getColor(R.color.white));
            TextView textdis = (TextView) rowView
                    .findViewById(R.id.tv_station_dis);
            textdis.setText(lv_item.get(position).getParamValue());

            return rowView;
        }
    }

    /**
     * Dims the activity window to 70% opacity while the popup is open; the dismiss listener,
     * replaced on every call, sets it back to full opacity.
     */
    public void disPopupWindow(TextView textView) {

        if (mPopup != null) {
            // 设置setOutsideTouchable，使得面板在外部点击的时候被关闭
            mPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
            // 将其设置为PopupWindow的背景
            mPopup.setBackgroundDrawable(dw);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            // Anchors the popup below the tapped selector, shifted 5 pixels up.
            mPopup.showAsDropDown(textView, 0, -5);
        }
    }

    /**
     * Created during activity construction on the main thread, so messages are handled there and
     * may touch views. Message 0 means responseObj holds a fresh reply, and message 2 means the
     * load failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The lists are cleared first so that a second load does not duplicate
                    // entries. A parse error partway through leaves only the entries added before
                    // it.
                    lv_education.clear();
                    lv_pro.clear();
                    lv_sex.clear();
                    try {
                        JSONArray arr = new JSONArray(responseObj);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = (JSONObject) arr.get(i);
                            // Missing keys become empty strings, and entries whose type is not one
                            // of the three known ones are dropped.
                            String paramType = "";
                            String paramValue = "";
                            String paramCode = "";
                            if (item.has("paramType")) {
                                paramType = item.getString("paramType");
                            }
                            if (item.has("paramValue")) {
                                paramValue = item.getString("paramValue");
                            }
                            if (item.has("paramCode")) {
                                paramCode = item.getString("paramCode");
                            }
                            UaParam uaParam = new UaParam();
                            uaParam.setParamType(paramType);
                            uaParam.setParamCode(paramCode);
                            uaParam.setParamValue(paramValue);

                            if (paramType.equals("education")) {
                                lv_education.add(uaParam);
                            } else if (paramType.equals("pro")) {
                                lv_pro.add(uaParam);
                            } else if (paramType.equals("sex")) {
                                lv_sex.add(uaParam);
                            }
                        }

                    } catch (JSONException e) {
                        Toast.makeText(UpdateUserInfoActivity.this.getApplicationContext(), "数据解析失败！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                case 2:
                    Toast.makeText(UpdateUserInfoActivity.this.getApplicationContext(), "连接服务失败！",
                            Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    /**
     * Runs on the background thread started in onCreate. It posts the form body "param=0" and
     * concatenates the response lines, with no line breaks, into responseObj before signalling
     * handler with 0. A non-200 status or any I/O error sends 2 instead.
     */
    public void get() {
        responseObj = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.paramUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String param = "param=" + 0;
            byte[] bypes = param.getBytes("UTF-8");
            // The length is the byte count of the UTF-8 encoded body, not its character count.
            conn.setRequestProperty("Content-Length", String.valueOf(bypes.length));
            OutputStream os = conn.getOutputStream();
            os.write(bypes);
            os.flush();
            os.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    responseObj += line;
                }
                br.close();
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(2);
            }

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);

        } finally {
            // The connection is released whether the request succeeded or threw.
            if (conn != null)
                conn.disconnect();
        }
    }
}
