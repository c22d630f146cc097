/*
 * Shows one inventory task, identified by the "taskId" intent extra, together with its assigned
 * users, and lets the operator remove a user. get() posts the task id, and handler message 0 fills
 * the header text views and lv from the reply. Tapping a user records myId and myUserName and
 * opens a popup with a single "remove user" entry. Confirming that entry runs deleteUser() on a
 * worker thread. Message 2 then either reports the server's refusal or reloads through get().
 * Message 1 covers network failures from either request. Every path closes mWeiboDialog and sets
 * it to null, and a new dialog is created before each new request.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTaskUser;
import com.elrador.hibernate.UaUser;
import com.elrador.utils.WeiboDialogUtils;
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

public class InventoryUser extends BaseActivity {

    private ListView lv_user;
    /**
     * Kept as a field so the handler can call notifyDataSetChanged after refilling lv.
     */
    MyApater myAdapter;

    private List<UaUser> lv;
    private ListView lv_user_item;
    /**
     * Entries of the popup menu. The click listener matches them by their text, so a label here
     * and the string it compares against must stay identical.
     */
    private List<String> lv_item;


    private Dialog mWeiboDialog = null;


    private TextView tv_inventory_user_taskname;
    private TextView tv_inventory_user_taskdesc;
    private TextView tv_inventory_user_orgId;


    private PopupWindow mPopup;

    /**
     * Set when a user row is tapped and read later by the confirmation dialog and deleteUser();
     * both stay null until a row has been tapped.
     */
    private String myId = null;
    private String taskId;
    private String myUserName = null;

    /**
     * Shared by get() and deleteUser(), which each reset it. The handler knows which request
     * filled it from the message number: 0 for get(), 2 for deleteUser().
     */
    private String responseObj = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_user_list);
        Intent intent = getIntent();
        // Used as the request body of get() and as the task id in deleteUser().
        taskId = intent.getStringExtra("taskId");
        tv_inventory_user_taskname = (TextView) findViewById(R.id.tv_inventory_user_taskname);
        tv_inventory_user_taskdesc = (TextView) findViewById(R.id.tv_inventory_user_taskdesc);
        tv_inventory_user_orgId = (TextView) findViewById(R.id.tv_inventory_user_orgId);
        lv = new ArrayList<UaUser>();
        lv_user = (ListView) findViewById(R.id.task_inventory_user_list);
        myAdapter = new MyApater();
        lv_user.setAdapter(myAdapter);


        lv_item = new ArrayList<String>();
        // A list view built in code to serve as the popup's content.
        lv_user_item = new ListView(this);
        lv_user_item.setAdapter(new MyTaksItemApater());
        lv_item.add("移除用户");

        // The fourth argument makes the popup focusable, so it receives touches and the back key
        // while it is open.
        mPopup = new PopupWindow(lv_user_item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lv_user_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Only the remove entry opens the confirmation dialog, and the popup is dismissed
                // whichever entry was tapped.
                String clazz = lv_item.get(arg2);
                if (clazz.equals("移除用户")) {
                    AlertDialog dialog = new AlertDialog.Builder(InventoryUser.this).create();
                    dialog.setTitle("移除提示");
                    dialog.setMessage("确定要移除" + myUserName + "吗？");
                    // setButton fills BUTTON1 and setButton2 fills BUTTON2; the shared listener
                    // acts only on BUTTON1, so cancelling just closes the dialog.
                    dialog.setButton("确定", listener);
                    dialog.setButton2("取消", listener);
                    dialog.show();
                }
                mPopup.dismiss();

            }
        });
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // The user is captured before the popup opens, so the confirmation text and
                // deleteUser() refer to the row that was tapped.
                myId = lv.get(arg2).getUserId();
                myUserName = lv.get(arg2).getUserName();

                if (mPopup != null) {
                    mPopup.setOutsideTouchable(true);
                    // 设置背景
                    ColorDrawable dw = new ColorDrawable(0xFFF0F0F0);
                    // Giving the popup a background lets the outside touches enabled above dismiss
                    // it.
                    mPopup.setBackgroundDrawable(dw);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity to 70% opacity while the popup is open; the dismiss
                    // listener below restores it to 1.
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);

                        }
                    });
                    // Anchored below the organisation text view and raised 5 pixels.
                    mPopup.showAsDropDown(tv_inventory_user_orgId, 0, -5);
                }

            }
        });

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryUser.this, "加载数据...");


        // The first load runs on a worker thread; its result reaches the UI as handler message 0
        // or 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();


    }

    /**
     * Posts the task and user ids as JSON. The raw body is left in responseObj and reported as
     * message 2, or as message 1 on a non-200 reply or if the request throws.
     */
    public void deleteUser() {
        responseObj = "";
        URL url;
        String param = "";

        // The body pairs the current taskId with the user selected last; with no selection, userId
        // is null, and serializeNulls keeps the key in the JSON.
        InventoryTaskUser inventoryTaskUser = new InventoryTaskUser();
        inventoryTaskUser.setTaskId(taskId);
        inventoryTaskUser.setUserId(myId);
        Gson gson = new GsonBuilder().setLenient()// json宽松
                .enableComplexMapKeySerialization()// 支持Map的key为复杂对象的形式
                .serializeNulls().setPrettyPrinting()// 设置格式化输出,漂亮格式
                .disableHtmlEscaping()// 默认是GSON把HTML 转义输出，所以需要关闭这个特性,否则双引号”被转义了
                .create();

        param = "param=" + gson.toJson(inventoryTaskUser);
        HttpURLConnection conn = null;
        try {
            url = new URL(Constant.inventory_user_delUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");

            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    responseObj += line;
                }
                reader.close();
                // Message 2 is kept apart from get()'s 0, so the handler reads this body as a
                // delete result and not as a user list.
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }


    }

    public void back(View v) {
        finish();
    }

    class MyTaksItemApater extends BaseAdapter {

        @Override
        public int getCount() {

            return lv_item.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int arg0, View v, ViewGroup arg2) {

            if (v == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_task_clazz, null);
            }

            TextView item_task_clazz = (TextView) v
                    .findViewById(R.id.item_task_clazz);
            item_task_clazz.setText(lv_item.get(arg0));

            return v;
        }

    }


    /**
     * Only the confirm button starts the removal; it replaces mWeiboDialog with a new loading
     * dialog, which message 1 or 2 closes.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON1) {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryUser.this, "加载数据...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteUser();
                    }
                }).start();
            }
        }
    };


    /**
     * Called on a worker thread. It reports the reply as message 0 on HTTP 200, or as message 1 on
     * any other status or an IO error.
     */
    public void get() {
        responseObj = "";
        URL url;
        String param = "";



        // The task id is sent bare, not as JSON; a null taskId turns into the text "param=null"
        // through string concatenation.
        param = "param=" + taskId;

        HttpURLConnection conn = null;
        try {
            url = new URL(Constant.inventory_userUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");

            conn.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    responseObj += line;
                }
                reader.close();
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Runs on the main thread, so it can touch views and lv. It also starts the reload after a
     * successful removal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:


                    // Cleared before parsing so that a reload after a removal replaces the old
                    // rows.
                    lv.clear();
                    JSONArray objetJson;
                    try {
                        // The reply must be an object holding "inventoryTask" and "userLst".
                        // getString returns their JSON text, which is parsed again below, so
                        // nested values and JSON-encoded strings both work.
                        JSONObject json = new JSONObject(responseObj);
                        String taskStr = json.getString("inventoryTask");
                        String userStr = json.getString("userLst");
                        objetJson = new JSONArray(userStr);
                        JSONObject taskJson = new JSONObject(taskStr);


                        // These three keys are required; a missing one throws before the header or
                        // any user is filled in.
                        String task_name = taskJson.getString("taskName");
                        String task_desc = taskJson.getString("taskDesc");
                        String org_name = taskJson.getString("orgName");

                        tv_inventory_user_taskname.setText(task_name);
                        tv_inventory_user_taskdesc.setText(task_desc);
                        tv_inventory_user_orgId.setText(org_name);


                        for (int i = 0; i < objetJson.length(); i++) {
                            JSONObject userJson = (JSONObject) objetJson.get(i);
                            UaUser user = new UaUser();

                            // These keys are required, and a missing one throws. Users parsed
                            // before it stay in lv, and the catch below notifies the adapter.
                            String userName = userJson.getString("userName");
                            String position = userJson.getString("position");
                            String userId = userJson.getString("userId");
                            user.setPosition(position);
                            user.setUserName(userName);
                            user.setUserId(userId);
                            lv.add(user);
                        }
                        // Notified once, after the whole list has been built.
                        myAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        myAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                    // Setting the field to null after closing it makes the null checks elsewhere
                    // skip an already-closed dialog.
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        mWeiboDialog = null;
                    }

                    break;
                case 2:
                    // Only the exact body "false" means the server refused, because the user has
                    // already taken part in the count. Any other body counts as success and
                    // triggers a reload.
                    if (responseObj.equals("false")) {
                        Toast.makeText(getApplicationContext(), "用户已参与盘点，无法移除！", Toast.LENGTH_LONG).show();

                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            mWeiboDialog = null;
                        }
                    } else {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                            mWeiboDialog = null;
                        }

                        // The reload gets its own loading dialog, which message 0 or 1 from get()
                        // closes.
                        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryUser.this, "加载数据...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                get();
                            }
                        }).start();

                    }
                    break;


                case 1:
                    // Either request can send message 1. The list and header keep what the last
                    // successful load put there.
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();

                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        mWeiboDialog = null;
                    }
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Rows show each user's name and position from lv, in list order, so a row's position indexes
     * lv directly in the row click listener.
     */
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {


            return lv.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int arg0, View v, ViewGroup arg2) {

            if (v == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_radio_list, null);
            }

            TextView tv_user_name = (TextView) v
                    .findViewById(R.id.tv_station_list);
            tv_user_name.setText(lv.get(arg0).getUserName());
            TextView tv_user_position = (TextView) v
                    .findViewById(R.id.tv_station_dis);
            tv_user_position.setText(lv.get(arg0).getPosition());


            return v;
        }
    }

}
