/*
 * Shows one station's details and its staff list. onCreate takes the UaOrg passed under the extra
 * "uaOrg", binds the views and starts a worker thread that runs get(). get() POSTs the org id and
 * collects the response body into responseObj. It then sends message 0 to the handler on HTTP 200,
 * or message 1 on any other response code or on a URL or IO error. The handler runs on the main
 * thread: it parses responseObj, fills the header fields, rebuilds lv and attaches a new adapter.
 * report() opens MaterialList for the same org.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrg;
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
 * 站点人员
 */
public class StationUser extends BaseActivity {

    /**
     * Users parsed from the response; the handler fills it and the adapter reads it, both on the
     * main thread.
     */
    private List<UaUser> lv;
    private ListView lv_user;
    private UaOrg org;
    private TextView et_station_name, et_station_addr, et_station_field, et_station_user_count, et_station_material_count;
    /**
     * The worker thread appends every response line here without separators, so line breaks in the
     * body are dropped; it starts empty and is read only after message 0 arrives.
     */
    private String responseObj = "";

    /**
     * Package-visible because the generated binder assigns these two fields directly.
     */
    TextView stationLeibie;
    TextView stationXingzhi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_user_info);
        // Must follow setContentView, since the binder looks the two views up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Must be set before the thread starts, because get() reads the org id from it.
        org = (UaOrg) getIntent().getSerializableExtra("uaOrg");

        et_station_name = (TextView) findViewById(R.id.station_user_name);
        et_station_addr = (TextView) findViewById(R.id.station_user_addr);
        et_station_field = (TextView) findViewById(R.id.station_user_field);
        et_station_user_count = (TextView) findViewById(R.id.station_user_count1);
        et_station_material_count = (TextView) findViewById(R.id.station_material_count1);
        lv = new ArrayList<UaUser>();

        // The request runs off the main thread, and results come back only through handler
        // messages.
        new Thread(new Runnable() {
            public void run() {
                get();
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it uses
     * the main looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lv.clear();
                    try {
                        // getString on uaStation and userLst returns the text of the nested value,
                        // which is parsed again below as an object and an array.
                        JSONObject json = new JSONObject(responseObj);
                        String uaStation = json.getString("uaStation");
                        String userLst = json.getString("userLst");
                        String userCount = json.getString("userCount");
                        String materialCount = json.getString("materialCounts");
                        JSONArray jsonArray = new JSONArray(userLst);
                        JSONObject statuObj = new JSONObject(uaStation);
                        String stationName = statuObj.getString("stationName");
                        String addressDetail = statuObj.getString("addressDetail");
                        String field = "";
                        // fieldId is optional: a missing key leaves the field empty. Any other
                        // missing key jumps to the outer catch and shows the parse-failure toast.
                        try {
                            field = statuObj.getString("fieldId");
                        } catch (JSONException e) {

                        }
                        et_station_name.setText(stationName);
                        et_station_addr.setText(addressDetail);
                        et_station_field.setText(field);
                        et_station_user_count.setText(userCount);
                        et_station_material_count.setText(materialCount);

                        // Both values come from the station object, alongside stationName and
                        // addressDetail.
                        stationLeibie.setText(statuObj.getString("archValue"));
                        stationXingzhi.setText(statuObj.getString("natureValue"));

                        // If any element lacks userName or position, the loop stops in the outer
                        // catch, lv stays partly filled and no adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            UaUser user = new UaUser();
                            String userName = jsonObj.getString("userName");
                            String position = jsonObj.getString("position");
                            user.setPosition(position);
                            user.setUserName(userName);
                            lv.add(user);
                        }
                        // The ListView is looked up here, and a fresh adapter is attached each
                        // time message 0 is handled.
                        lv_user = (ListView) findViewById(R.id.station_user_list);

                        //////////下面开始添加适配器
                        lv_user.setAdapter(new MyApater());

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Covers non-200 response codes, a malformed URL and IO failures alike.
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        ;
    };


    /**
     * 向服务器发送POST请求获取数据
     */
    public void get() {
        // Form body with the raw org id, not URL-encoded; for example, org id 42 gives "param=42".
        String param = "param=" + org.getOrgId();
        HttpURLConnection httpConn = null;
        try {
            // 建立连接
            URL url = new URL(Constant.station_userUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            // 需要输出
            httpConn.setDoOutput(true);
            // 设置请求方式
            httpConn.setRequestMethod("POST");
            // 设置Content-Type
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length uses the UTF-8 byte count, which differs from the string length for
            // multibyte characters.
            byte[] data = param.getBytes("UTF-8");
            // 设置Content-Length
            httpConn.setRequestProperty("Content-Length", String.valueOf(data.length));
            // 输入请求内容
            OutputStream outputStream = httpConn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();

            // 获取响应码
            int response = httpConn.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes, sends
            // message 1.
            if (response == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "utf8"));

                String line;
                System.out.println("Output from Server:\n");
                while ((line = in.readLine()) != null) {
                    System.out.println(line);
                    responseObj += line;
                }
                in.close();
                // Sent only after the whole body has been read, so the handler sees the complete
                // string.
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e1) {
            handler.sendEmptyMessage(1);
        } finally {
            // Runs on every path once a connection has been opened, including failures.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    public void back(View v) {
        finish();
    }

    public void report(View v) {
        Intent intent = new Intent(this, MaterialList.class);
        // Passes the same org under the same key that onCreate reads it from.
        intent.putExtra("uaOrg", org);
        startActivity(intent);
    }

    /**************************
     * 自定义适配器（显示人员姓名和职务）
     **************************/
    class MyApater extends BaseAdapter {
        /**
         * Returns null; rows read lv directly by position instead.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public int getCount() {
            return lv.size();
        }

        /**
         * Reuses the recycled row when there is one, otherwise inflates list_radio_list, then
         * shows the user's name and position at this index.
         */
        public View getView(int position, View converView, ViewGroup parent) {
            View view1 = converView;
            if (view1 == null) {
                view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_radio_list, null);
            }
            TextView text = (TextView) view1.findViewById(R.id.tv_station_list);
            text.setText(lv.get(position).getUserName());
            TextView text1 = (TextView) view1.findViewById(R.id.tv_station_dis);
            text1.setText(lv.get(position).getPosition());
            return view1;
        }
    }


}
