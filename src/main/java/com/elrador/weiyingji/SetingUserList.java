/*
 * Shows the users of one organization in a list and lets a privileged user pause, restore, reset
 * the password of or delete a chosen user. Each network call runs on its own background thread and
 * reports back through the shared Handler: message 0 carries the list body, 1 signals a failed
 * connection, and 2 signals a successful change. Message 0 rebuilds two index-aligned lists, one
 * of user rows and one of detail rows per user. Tapping a row rebuilds a popup from that user's
 * detail rows, and any successful change dismisses it and reloads the list.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.PopWindowItem;
import com.elrador.hibernate.UaUser;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists users and manages them; the selected user's id and the organization being
 * listed are kept in fields that the request methods read when they run.
 */
public class SetingUserList extends BaseActivity {

    /**
     * Adapter for the main list; it reads lv directly, so lv must only be changed on the main
     * thread before notifyDataSetChanged is called.
     */
    MyApater myAdapter;
    /**
     * Set on each row tap by comparing the stored role with the tapped user's position; it decides
     * whether the popup's action row is shown.
     */
    private boolean isZhanZhang = false;

    private ListView lv_user;
    /**
     * Parsed users in server order; index i here matches index i in lv_item and in the ListView.
     */
    private ArrayList<UaUser> lv;

    /**
     * Detail rows per user, parallel to lv: lv_item.get(i) holds the title/value pairs shown in
     * the popup for lv.get(i).
     */
    private List<List<PopWindowItem>> lv_item;
    /**
     * The detail rows that the popup adapter currently displays; a row tap points it at one entry
     * of lv_item instead of copying that entry.
     */
    private List<PopWindowItem> lv_Apateritem;

    MyTaksItemApater myTaksItemApater;

    /**
     * Filled with the raw response body by pws, status and delete, but the Handler does not read
     * it.
     */
    private String responseObj = "";
    /**
     * Rebuilt on every row tap and kept so message 2 can dismiss whichever popup is open.
     */
    private PopupWindow pwMyPopWindow;
    /**
     * Created during activity construction, so it is bound to the main looper and its
     * handleMessage runs on the UI thread even when background threads post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dispatches on the code set by the request methods: 0 with a JSON array body from
            // get(), 1 for any connection or HTTP failure, and 2 after a successful change.
            switch (msg.what) {
                case 0:
                    try {
                        // Both lists are cleared together so that they stay index-aligned; if
                        // parsing fails partway, the rows parsed so far remain and are still
                        // shown.
                        lv.clear();
                        lv_item.clear();
                        // The body must be a JSON array of user objects; anything else throws
                        // JSONException and takes the toast branch below.
                        JSONArray jsonList = new JSONArray((String) msg.obj);
                        for (int i = 0; i < jsonList.length(); i++) {
                            JSONObject obj = (JSONObject) jsonList.get(i);
                            UaUser user = new UaUser();
                            // Each field defaults to an empty string, so a key missing from the
                            // JSON yields an empty value on the user and no row in the popup.
                            String Name = "";
                            String UserId = "";
                            String LoginName = "";
                            String Mobile = "";
                            String Sex = "";
                            String OrgName = "";
                            String Email = "";
                            String Position = "";
                            String Education = "";
                            String Status = "";
                            String Birthday = "";
                            String ProBg = "";

                            if (obj.has("orgName")) {
                                OrgName = obj.getString("orgName");
                            }
                            if (obj.has("userId")) {
                                UserId = obj.getString("userId");
                            }
                            if (obj.has("userName")) {
                                Name = obj.getString("userName");
                            }
                            // Only the value "1" maps to the male label; any other value present,
                            // including an empty string, maps to the female label, and an absent
                            // key leaves Sex empty.
                            if (obj.has("userSex")) {
                                if (obj.getString("userSex").equals("1")) {
                                    Sex = "男";
                                } else {
                                    Sex = "女";
                                }
                            }
                            if (obj.has("loginName")) {
                                LoginName = obj.getString("loginName");
                            }
                            if (obj.has("szuserBirthday")) {
                                Birthday = obj.getString("szuserBirthday");
                            }
                            if (obj.has("userEmail")) {
                                Email = obj.getString("userEmail");
                            }
                            if (obj.has("userMobile")) {
                                Mobile = obj.getString("userMobile");
                            }
                            // Only "10" maps to the normal label and every other value maps to the
                            // paused label; for example "12", which the pause button sends, shows
                            // as paused.
                            if (obj.has("userStatus")) {
                                String st = obj.getString("userStatus");
                                if (st.equals("10")) {
                                    Status = "正常";
                                } else {
                                    Status = "暂停";
                                }
                            }
                            if (obj.has("position")) {
                                Position = obj.getString("position");
                            }
                            if (obj.has("education")) {
                                Education = obj.getString("education");
                            }
                            if (obj.has("proBg")) {
                                ProBg = obj.getString("proBg");
                            }

                            // The user keeps the display labels for sex and status, not the raw
                            // codes, so MyApater shows the labels directly.
                            user.setPosition(Position);
                            user.setUserName(Name);
                            user.setUserId(UserId);
                            user.setEducation(Education);
                            user.setLoginName(LoginName);
                            user.setOrgName(OrgName);
                            user.setProBg(ProBg);
                            user.setSzuserBirthday(Birthday);
                            user.setUserEmail(Email);
                            user.setUserMobile(Mobile);
                            user.setUserSex(Sex);
                            user.setUserStatus(Status);
                            // Appended before the detail rows so that lv and lv_item grow in step.
                            lv.add(user);

                            // Builds the popup rows in a fixed order (name, position,
                            // organization, education, background, birthday, mobile, sex, status),
                            // skipping empty values; for example, a user with only userName,
                            // userSex "1" and userStatus "10" gets three rows: name, the male
                            // label and the normal label.
                            List<PopWindowItem> l = new ArrayList<>();
                            if (!Name.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("姓名");
                                p.setData(Name);
                                l.add(p);
                            }
                            if (!Position.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("职务");
                                p.setData(Position);
                                l.add(p);
                            }
                            if (!OrgName.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("机构");
                                p.setData(OrgName);
                                l.add(p);
                            }
                            if (!Education.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("教育");
                                p.setData(Education);
                                l.add(p);
                            }
                            if (!ProBg.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("背景");
                                p.setData(ProBg);
                                l.add(p);
                            }
                            if (!Birthday.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("生日");
                                p.setData(Birthday);
                                l.add(p);
                            }
                            if (!Mobile.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("手机");
                                p.setData(Mobile);
                                l.add(p);
                            }
                            if (!Sex.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("性别");
                                p.setData(Sex);
                                l.add(p);
                            }
                            if (!Status.isEmpty()) {
                                PopWindowItem p = new PopWindowItem();
                                p.setTitle("状态");
                                p.setData(Status);
                                l.add(p);
                            }
                            // Login name, email and user id are stored on the user object but
                            // never become popup rows.
                            lv_item.add(l);
                        }
                        // The list is redrawn only once, after all users are parsed, and not once
                        // per user.
                        myAdapter.notifyDataSetChanged();
                        // The click listener is set again on every successful load; each new one
                        // replaces the old one, and all of them read the current lv and lv_item.
                        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Saved in a field because the popup buttons and the request
                                // methods read the selected id later, on other threads.
                                m_userId = lv.get(i).getUserId();
                                SharedPreferences _s = getSharedPreferences("user", MODE_PRIVATE);
                                String posDes = _s.getString("posDes", "");
                                // The stored role decides which target positions enable the action
                                // row: the station master may act on safety officers, the command
                                // administrator also on station masters, and the system
                                // administrator also on command administrators. For any other
                                // stored role no case matches and the flag keeps its value from
                                // the previous tap.
                                switch (posDes) {
                                    case "站长":
                                        if (lv.get(i).getPosition().contains("安全员")) {
                                            isZhanZhang = true;
                                        } else {
                                            isZhanZhang = false;
                                        }
                                        break;
                                    case "指挥管理员":
                                        if (lv.get(i).getPosition().contains("安全员") || lv.get(i).getPosition().contains("站长")) {
                                            isZhanZhang = true;
                                        } else {
                                            isZhanZhang = false;
                                        }
                                        break;
                                    case "系统管理员":
                                        if (lv.get(i).getPosition().contains("安全员") || lv.get(i).getPosition().contains("站长") || lv.get(i).getPosition().contains("指挥管理员")) {
                                            isZhanZhang = true;
                                        } else {
                                            isZhanZhang = false;
                                        }
                                        break;
                                }
                                // The popup adapter reads this field, so changing the reference is
                                // enough to switch the rows it displays.
                                lv_Apateritem = lv_item.get(i);

                                // Used only as the anchor view for showing the popup.
                                TextView title = (TextView) findViewById(R.id.txt_seting_user_title);
                                // Order matters: iniPopupWindow creates pwMyPopWindow and attaches
                                // the adapter, initPopup configures that new instance, and only
                                // then can it be shown.
                                iniPopupWindow();
                                myTaksItemApater.notifyDataSetChanged();
                                initPopup();
                                // Dropped 5 pixels upward, so the popup overlaps the bottom edge
                                // of the title view.
                                pwMyPopWindow.showAsDropDown(title, 0, -5);
                            }
                        });
                    } catch (JSONException e) {
                        // The list is refreshed so it shows whatever rows were parsed before the
                        // failure.
                        myAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Shared by all four request methods for a non-200 status, a malformed URL or an
                // I/O error.
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
                // Any successful pause, restore, password reset or delete ends here; the response
                // body itself is not checked.
                case 2:
                    if (pwMyPopWindow != null)
                        pwMyPopWindow.dismiss();
                    Toast.makeText(getApplicationContext(), "数据更新成功！", Toast.LENGTH_LONG).show();
                    // The list is reloaded off the UI thread so the changed status or deleted user
                    // shows up, and the result comes back as message 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            get();
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting_user_list);
        // The lists must exist before the first get() result arrives, because message 0 clears
        // them without a null check.
        lv = new ArrayList<>();
        lv_user = findViewById(R.id.lv_seting_user);
        myAdapter = new MyApater();
        lv_user.setAdapter(myAdapter);
        lv_item = new ArrayList<>();
        myTaksItemApater = new MyTaksItemApater();
        lv_Apateritem = new ArrayList<>();
        // The organization listed first is the one saved in preferences; a missing key gives an
        // empty string, which is sent as-is.
        SharedPreferences _s = getSharedPreferences("user", MODE_PRIVATE);
        m_orgId = _s.getString("orgId", "");
        // Network work must not run on the main thread, so each call gets a fresh thread and
        // reports through the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
    }

    /**
     * Click handler named in the layout; it opens the organization picker with request code 1,
     * whose result arrives in onActivityResult.
     */
    public void user(View view) {
        Intent intent = new Intent(SetingUserList.this, TaskSelectUser.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Organization whose users are listed, sent as the param value by get().
     */
    private String m_orgId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode only; requestCode is not checked, so any activity started for a
        // result from here is handled the same way.
        switch (resultCode) {
            // A RESULT_OK result must carry an "orgId" extra; its value replaces the current
            // organization, and the list is reloaded for it.
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                m_orgId = bundle.getString("orgId");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        get();
                    }
                }).start();
                break;
            // Passes this result code back to the activity that started this screen and closes the
            // screen.
            case RESULT_FIRST_USER:
                setResult(RESULT_FIRST_USER, null);
                finish();
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * Click handler named in the layout that closes the screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Posts the organization id to the list endpoint and hands the whole response body to the
     * Handler as message 0; it runs on a background thread and must not be called on the main
     * thread.
     */
    public void get() {
        String result = "";
        // The id is appended without URL encoding; for example, an orgId of "42" gives the body
        // "param=42".
        String params = "param=" + m_orgId;
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(Constant.user_listUrl);
            // 打开连接
            connection = (HttpURLConnection) postUrl.openConnection();
            // 设置连接允许输出
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // 设置发送POST请求必须设置的请求头
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is counted in UTF-8 bytes rather than characters, so multi-byte ids still
            // get a correct Content-Length; "param=42" is 8 bytes.
            byte[] mydata = params.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();
            outputStream.close();
            // Only status 200 is treated as success; redirects and errors all become message 1.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // readLine drops the line breaks, so a multi-line body is joined into a single
                // line; JSON parsing is not affected.
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String respond;
                while ((respond = br.readLine()) != null) {
                    result += respond;
                }
                br.close();
                // obtainMessage with sendToTarget carries the body in msg.obj, which case 0 casts
                // back to a String.
                handler.obtainMessage(0, result).sendToTarget();
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            // Runs on every path, including the failure paths, so the connection is always
            // released.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Posts the selected user id to the password endpoint; m_userId must already be set by a row
     * tap, and success triggers message 2.
     */
    public void pws() {
        responseObj = "";
        // m_userId is read when the thread runs, not when the dialog was confirmed.
        String params = "param=" + m_userId;
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(Constant.user_pwsUrl);
            // 打开连接
            connection = (HttpURLConnection) postUrl.openConnection();
            // 设置连接允许输出
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // 设置发送POST请求必须设置的请求头
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] mydata = params.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();
            outputStream.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String respond;
                while ((respond = br.readLine()) != null) {
                    responseObj += respond;
                }
                br.close();
                // Only the HTTP status decides success here; the body stored in responseObj is
                // never inspected.
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Sends a status change for the selected user; the popup buttons pass "12" or "10", and
     * success leads to message 2 and a list reload.
     */
    public void status(final String sta) {
        responseObj = "";
        // serializeNulls makes every unset UaUser field appear as null in the JSON, and pretty
        // printing adds line breaks to it.
        Gson gson = new GsonBuilder()
                .setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
        // Only the id and the new status code are set; all other fields go out as null because of
        // serializeNulls.
        UaUser user = new UaUser();
        user.setUserId(m_userId);
        user.setUserStatus(sta);
        // The JSON text is appended after "param=" without URL encoding.
        String params = "param=" +
                gson.toJson(user);
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(Constant.user_statusUrl);
            // 打开连接
            connection = (HttpURLConnection) postUrl.openConnection();
            // 设置连接允许输出
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // 设置发送POST请求必须设置的请求头
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] mydata = params.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();
            outputStream.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String respond;
                while ((respond = br.readLine()) != null) {
                    responseObj += respond;
                }
                br.close();
                // As in pws, any 200 response counts as success.
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Deletes the selected user on the server; it is reached only through the confirmation dialog,
     * which checks first that the target is not the current user.
     */
    public void delete() {
        responseObj = "";
        // Same body format as pws: the raw user id after "param=".
        String params = "param=" + m_userId;
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(Constant.user_deleteUrl);
            // 打开连接
            connection = (HttpURLConnection) postUrl.openConnection();
            // 设置连接允许输出
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // 设置发送POST请求必须设置的请求头
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] mydata = params.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();
            outputStream.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
                String respond;
                while ((respond = br.readLine()) != null) {
                    responseObj += respond;
                }
                br.close();
                // A successful delete also dismisses the popup and reloads the list through
                // message 2.
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Id of the most recently tapped user; it is null until the first row tap, and the popup is
     * only built after a tap.
     */
    private String m_userId;

    /**
     * Inflates a new popup for the tapped user and wires its four action buttons; each tap builds
     * a new PopupWindow instead of reusing the previous one.
     */
    private void iniPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.seting_user_detail, null);
        ListView popListView = popupView.findViewById(R.id.lv_user_popListView);
        LinearLayout linearLayout = popupView.findViewById(R.id.ll_top);
        // The action row (pause, restore, password, delete) is shown only when the role check in
        // onItemClick allowed it.
        if (isZhanZhang){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }
        // The user id stored in preferences identifies the current user; when the tapped user is
        // that user, the row is hidden even if the role check allowed it.
        SharedPreferences _s = getSharedPreferences("user", MODE_PRIVATE);
        String m_userId_user = _s.getString("userId", "");
        if (m_userId.equals(m_userId_user)){
            linearLayout.setVisibility(View.GONE);
        }
        // The pause button sends status code "12" on a background thread, with no confirmation.
        TextView btnNO = popupView.findViewById(R.id.bt_seting_pause);
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        status("12");
                    }
                }).start();
            }
        });
        // The restore button sends "10", which the list shows as the normal label.
        TextView btnOK = popupView.findViewById(R.id.bt_seting_normal);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        status("10");
                    }
                }).start();
            }
        });
        // A password reset asks for confirmation first; the actual request runs only from
        // listenerpws when the positive button is pressed.
        TextView btnpws = (TextView) popupView.findViewById(R.id.bt_seting_password);
        btnpws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SetingUserList.this);
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("重置密码提示");
                alertDialog.setMessage("确定要重置此用户密码为123123吗？");
                // setButton and setButton2 are the older AlertDialog methods for the positive and
                // negative buttons; both share one listener, which branches on the button.
                alertDialog.setButton("确定", listenerpws);
                alertDialog.setButton2("取消", listenerpws);
                alertDialog.show();
            }
        });
        // The delete button checks the current user again on click, so the user cannot delete
        // their own account even when the action row is visible.
        TextView btnOff = popupView.findViewById(R.id.bt_seting_del);
        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences _s = getSharedPreferences("user", MODE_PRIVATE);
                String m_userId_user = _s.getString("userId", "");
                if (m_userId.equals(m_userId_user)){
                    ToastUtil.showLongToast("无法删除自己");
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetingUserList.this);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setTitle("删除提示");
                    alertDialog.setMessage("确定要删除此用户吗？");
                    alertDialog.setButton("确定", listener);
                    alertDialog.setButton2("取消", listener);
                    alertDialog.show();
                }
            }
        });
        // The popup list shows lv_Apateritem through the shared adapter; the caller points that
        // field at the tapped user's rows before this runs.
        popListView.setAdapter(myTaksItemApater);
        // Full width and content height, so the popup grows with the number of detail rows.
        pwMyPopWindow = new PopupWindow(popupView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so the back key closes it.
        pwMyPopWindow.setFocusable(true);
    }

    /**
     * Must run after iniPopupWindow, because it configures the PopupWindow that method just
     * created.
     */
    private void initPopup() {
        // Together with the background drawable set below, this lets a touch outside the popup
        // close it.
        pwMyPopWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(
                0xfff0f0f0);
        pwMyPopWindow.setBackgroundDrawable(colorDrawable);
        // Dims the whole activity window to 70% opacity while the popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Restores full opacity whenever the popup closes, whether by an outside touch, the back
        // key or the dismiss in message 2.
        pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Delete confirmation: only the positive button starts delete() on a new thread, and the
     * negative button does nothing beyond closing the dialog.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            delete();
                        }
                    }).start();
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    };
    /**
     * Password reset confirmation: only the positive button starts pws() on a new thread.
     */
    DialogInterface.OnClickListener listenerpws = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case Dialog.BUTTON_POSITIVE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            pws();
                        }
                    }).start();
                    break;
                case Dialog.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    /**
     * Row adapter for the user list; rows are looked up in lv by position.
     */
    class MyApater extends BaseAdapter {
        @Override
        public int getCount() {
            return lv.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so code that reads the list data must go to lv
            // directly, as onItemClick does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows name, position, status label and organization for lv.get(position); the status is
         * the label chosen while parsing, not the raw code.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as-is, and all four texts are overwritten below, so no
            // stale values remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_user_item, null);
            }
            TextView username = convertView.findViewById(R.id.tv_user_name);
            username.setText(lv.get(position).getUserName());
            TextView userposition = convertView.findViewById(R.id.tv_user_position);
            userposition.setText(lv.get(position).getPosition());
            TextView userstatus = convertView.findViewById(R.id.tv_user_status);
            userstatus.setText(lv.get(position).getUserStatus());
            TextView orgname = convertView.findViewById(R.id.tv_user_orgname);
            orgname.setText(lv.get(position).getOrgName());
            return convertView;
        }
    }

    /**
     * Adapter for the popup's detail rows; it reads the lv_Apateritem field on every call, so it
     * always shows the list that field currently points to.
     */
    class MyTaksItemApater extends BaseAdapter {

        @Override
        public int getCount() {
            // Starts at zero items, since lv_Apateritem is empty until the first row tap.
            return lv_Apateritem.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each row shows a title such as name or mobile next to its value.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_radio_list, null);
            }
            TextView tv = convertView.findViewById(R.id.tv_station_list);
            TextView tv_dis = convertView.findViewById(R.id.tv_station_dis);
            // The index is taken against the current lv_Apateritem, which must not be replaced
            // while the popup list is laid out.
            PopWindowItem p = lv_Apateritem.get(i);
            tv_dis.setText(p.getData());
            tv.setText(p.getTitle());
            return convertView;
        }
    }
}
