/*
 * Shows a searchable list of users fetched from the server, lets the user tick some of them, and
 * returns the ticked users to the caller. onCreate binds the views, wires filtering and
 * select-all, and starts a background thread that POSTs the intent's "data" string through get.
 * get stores the reply in responseObj and posts message 0 or 1 to handler. On the main thread,
 * handler parses the users into allList and searchList and pre-ticks those already in the incoming
 * InventoryTask. Both lists share the same UaUser objects, so a tick made in one is seen through
 * the other.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.adapter.SelectPersionAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.function.SmoothCheckBox;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaUser;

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
 * 选择人员
 *
 */
public class SeclectPersionActivity extends BaseActivity {

    private EditText et_search;
    SelectPersionAdapter myAdapter;
    /**
     * After being handed to the adapter, this list is only changed in place.
     */
    private ArrayList<UaUser> searchList;
    private ArrayList<UaUser> allList;
    private ListView lv_user;
    /**
     * Written by the network thread in get and read by handler only after message 0 is posted,
     * which comes after the last write.
     */
    private String responseObj = "";

    TextView tvCommit;
    TextView tv;
    SmoothCheckBox tvBox;
    TextView tvp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seclect_persion);
        // bind fills tvCommit, tv, tvp and tvBox. tvBox is used a few lines below, so this call
        // must come first.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lv_user = (ListView) findViewById(R.id.inventory_publish_user);
        et_search = (EditText) this.findViewById(R.id.et_search);
        searchList = new ArrayList<>();
        allList = new ArrayList<>();
        myAdapter = new SelectPersionAdapter(this, searchList);
        lv_user.setAdapter(myAdapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggles the tapped user's flag and animates that row's checkbox to match,
                // without rebuilding the list.
                UaUser u = (UaUser) parent.getAdapter().getItem(
                        position);
                u.setbChecked(!u.isbChecked());
                SmoothCheckBox scb = (SmoothCheckBox) view.findViewById(R.id.scb);
                scb.setChecked(u.isbChecked(), true);
            }
        });

        // Select-all ticks or clears only the users currently visible in searchList. Users hidden
        // by the filter keep their flags.
        tvBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < searchList.size(); i++) {
                        searchList.get(i).setbChecked(true);
                    }
                } else {
                    for (int i = 0; i < searchList.size(); i++) {
                        searchList.get(i).setbChecked(false);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });

        // The request runs off the main thread, where Android forbids network calls. Results come
        // back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get(getIntent().getStringExtra("data"));
            }
        }).start();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows all users again. Otherwise the user name must contain the text,
                // case-sensitively; typing "ab" keeps only names containing "ab". Ticks survive
                // refiltering because they live on the shared UaUser objects.
                searchList.clear();
                if (s.toString().length() > 0) {
                    for (int j = 0; j < allList.size(); j++) {
                        if (allList.get(j).getUserName().contains(s.toString())) {
                            searchList.add(allList.get(j));
                        }
                    }
                } else {
                    searchList.addAll(allList);
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The handler is created on the main thread along with the activity, so handleMessage runs
     * there and may update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://连接服务成功
                    JSONArray jsonArray;
                    // A user missing any field ends parsing with the failure toast, and users
                    // added before it remain. Only users matching any filter text already typed
                    // are shown.
                    try {
                        // The reply must be a JSON array of objects, each with userId, userName,
                        // position and userSex.
                        jsonArray = new JSONArray(responseObj);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObj1 = (JSONObject) jsonArray
                                    .get(j);
                            UaUser u = new UaUser();
                            String userId = jsonObj1.getString("userId");
                            String userName = jsonObj1.getString("userName");
                            String position = jsonObj1.getString("position");
                            String userSex = jsonObj1.getString("userSex");
                            u.setPosition(position);
                            u.setUserName(userName);
                            u.setUserId(userId);
                            u.setUserSex(userSex);
                            u.setbChecked(false);
                            if (u.getUserName().contains(et_search.getText().toString())) {
                                searchList.add(u);
                            }
                            allList.add(u);
                        }
                        // The caller's task arrives as a Serializable under "data" inside the
                        // "inventoryTask" bundle, and its user list says who is already chosen.
                        Bundle b = getIntent().getBundleExtra(
                                "inventoryTask");
                        InventoryTask it = (InventoryTask) b.get("data");
                        if (null != it.getUserList()) {
                            // Equal counts with every task userId loaded mean everyone was already
                            // chosen. Otherwise ids are compared.
                            if (allList.size() == it.getUserList().size() && allTaskUsersLoaded(it)) {
                                tvBox.setChecked(true);
                                for (int i = 0; i < allList.size(); i++) {
                                    allList.get(i).setbChecked(true);
                                }
                            } else {
                                tvBox.setChecked(false);
                                // Example: with loaded ids a, b, c and task ids a, c, the sizes
                                // differ. So a and c are ticked, b stays clear, and select-all is
                                // off.
                                List<String> userIds = new ArrayList<>();
                                for (int i = 0; i < it.getUserList().size(); i++) {
                                    userIds.add(it.getUserList().get(i).getUserId());
                                }
                                for (int i = 0; i < allList.size(); i++) {
                                    if (userIds.contains(allList.get(i).getUserId())) {
                                        allList.get(i).setbChecked(true);
                                    }
                                }
                            }
                        } else {
                            tvBox.setChecked(false);
                        }
                        myAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Refreshes the list so users parsed before the bad entry appear, then
                        // shows the failure toast through message 1.
                        myAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    }
                    break;

                case 1://连接服务失败
                    Toast.makeText(getApplicationContext(), "连接服务失败！",
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }

        }
    };

    public void get(String str) {
        // Cleared first because lines are appended below. The concatenation drops the line breaks.
        responseObj = "";
        HttpURLConnection conn = null;
        // The body is a single form field named param that carries the intent's data string as it
        // is.
        String param = "param=" + str;
        try {
            URL u = new URL(Constant.inventory_station_userUrl);
            conn = (HttpURLConnection) u.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length must equal the UTF-8 byte count, which can exceed the character count
            // for non-ASCII text.
            byte[] bypes = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length",
                    String.valueOf(bypes.length));
            // Writing the body and then calling getResponseCode sends the request and blocks this
            // background thread until the reply arrives.
            OutputStream outStream = conn.getOutputStream();
            outStream.write(bypes);
            outStream.flush();
            outStream.close();
            // A non-200 reply sends message 1, which shows the failure toast; the list stays
            // empty.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    System.out.println(line);
                    responseObj += line;
                }
                br.close();
                // Message 0 is posted only after the whole reply is read, so handler always parses
                // the complete text.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                // the toast is shown by message 1 on the main thread
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }

        } catch (MalformedURLException e) {
            // URL errors and I/O errors both end in the same failure toast.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } finally {
            // finally runs on every path, so the connection is released even after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    public void back(View v) {
        this.finish();
    }

    /** Whether every user of the task is among the loaded users. */
    private boolean allTaskUsersLoaded(InventoryTask it) {
        // Collects the loaded ids, then looks for each task userId among them and returns false at
        // the first missing one. An empty task list returns true.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            ids.add(allList.get(i).getUserId());
        }
        for (int i = 0; i < it.getUserList().size(); i++) {
            if (!ids.contains(it.getUserList().get(i).getUserId())) {
                return false;
            }
        }
        return true;
    }

    public void onViewClicked() {
        // Only ticked users in searchList are returned, so ticked users hidden by the current
        // filter are left out.
        ArrayList<UaUser> select = new ArrayList<>();
        for (int i = 0; i < searchList.size(); i++) {
            if (searchList.get(i).isbChecked()) {
                select.add(searchList.get(i));
            }
        }

        // A new InventoryTask holds just the selected list. The caller reads it from the "data"
        // bundle, under key "data", with result code 222.
        InventoryTask it = new InventoryTask();
        it.setUserList(select);
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("data", it);
        intent.putExtra("data", b);
        setResult(222, intent);
        this.finish();
    }
}
