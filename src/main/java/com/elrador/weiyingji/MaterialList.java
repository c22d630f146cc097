/*
 * Shows a station's materials as one list built from two server replies. First, a request through
 * IntenetRequest fills list from the reply's "data" array. However that request ends, a worker
 * thread then runs get(), which posts the station id to a second URL, leaves the body in
 * responseObj and signals handler. On the main thread, handler case 0 rebuilds lv from list
 * followed by the parsed JSON array, then binds MyApater and a click listener. Rows that carry a
 * material id open MaterialDetail; rows taken from list have no id and show a toast instead.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.WuMaMaterial;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterial;
import com.elrador.hibernate.UaOrg;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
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
 * @Description: 以列表形式展示查找结果，点击后进入详细页面
 */

public class MaterialList extends BaseActivity {
    /**
     * Looked up and bound only in handler case 0, so it stays null until the second reply has been
     * parsed.
     */
    private ListView lv_material;
    /**
     * Station read from the Intent extra "uaOrg". Its org id is the stationId for the first
     * request and the param for get(), so the starting Intent must carry that extra.
     */
    private UaOrg org;
    private String m_username;
    /**存放物资信息*/
    private List<UaMaterial> lv;
    /**
     * get() appends each line of its response here on the worker thread, and handler case 0 parses
     * it on the main thread.
     */
    private String responseObj = "";
    /**
     * handler case 0 places these rows ahead of the rows parsed from responseObj.
     */
    private List<WuMaMaterial> list = new ArrayList<>();//新增的无码物资列表
    /**
     * Message 0 means get() has left a body in responseObj; message 1 means get() failed. The list
     * view is only touched in here, on the handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    try {
                        // Clearing first makes case 0 rebuild lv from scratch rather than add to
                        // rows from an earlier message.
                        lv.clear();
                        // Parsed before the loop over list, so a body that is not a JSON array
                        // jumps to the catch with lv left empty.
                        JSONArray jsonarray = new JSONArray(responseObj);
                        //新增无码
                        for (int i = 0; i < list.size(); i++) {
                            // These rows get "-" as status, and no material id is set on them; the
                            // click listener below checks that id.
                            UaMaterial u = new UaMaterial();
                            u.setMaterialTypeName(list.get(i).getMaterialNameStr());
                            u.setMaterialStatus("-");
                            u.setMaterialCount(list.get(i).getMaterialCount());
                            u.setAssistunit(list.get(i).getAssistunitName());
                            lv.add(u);
                        }
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // getString throws JSONException when any of these keys is missing.
                            // The catch below then skips the adapter setup and shows the failure
                            // toast.
                            JSONObject jsonobject = (JSONObject) jsonarray.get(i);
                            String materialTypeName, materialCount, status, id, assistunit, materialCode;
                            materialTypeName = jsonobject.getString("materialTypeName");
                            materialCount = jsonobject.getString("materialCount");
                            id = jsonobject.getString("materialId");
                            status = jsonobject.getString("materialStatus");
                            assistunit = jsonobject.getString("assistunit");
                            materialCode = jsonobject.getString("materialCode");
                            // Maps status codes "0" to "5" to display labels, for example "2"
                            // becomes "维修"; any other value is shown as received.
                            if (status.equals("0")) {
                                status = "正常";
                            } else if (status.equals("1")) {
                                status = "报废";
                            } else if (status.equals("2")) {
                                status = "维修";
                            } else if (status.equals("3")) {
                                status = "需保养";
                            } else if (status.equals("4")) {
                                status = "丢失";
                            } else if (status.equals("5")) {
                                status = "报损";
                            }
                            UaMaterial u = new UaMaterial();
                            u.setMaterialTypeName(materialTypeName);
                            u.setMaterialStatus(status);
                            u.setMaterialCount(materialCount);
                            u.setMaterialId(id);
                            u.setAssistunit(assistunit);
                            lv.add(u);
                        }
                        // The adapter and listener are set only after lv is complete, so the
                        // adapter's first getCount sees every row.
                        lv_material = (ListView) findViewById(R.id.lv_material);
                        lv_material.setAdapter(new MyApater());
                        lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // position indexes lv directly because the adapter's rows are lv
                                // in order; a null id marks a row that came from list.
                                if (lv.get(position).getMaterialId() != null) {
                                    Intent intent = new Intent(MaterialList.this, MaterialDetail.class);
                                    intent.putExtra("materialId", lv.get(position).getMaterialId());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showLongToast("该物资为无码入库物资，没有详情");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case 1: {
                    // Sent by get() on a status other than 200 or on a URL or I/O exception.
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_list);
        //获取上一个界面Intent传来的值——监测站信息
        org = (UaOrg) getIntent().getSerializableExtra("uaOrg");
        // lv must exist before the requests start, since handler case 0 calls lv.clear().
        lv = new ArrayList<UaMaterial>();
        httpMaterialList();
    }

    /**
     * 查询无码物资
     */
    private void httpMaterialList() {
        // On success, a "data" array replaces the contents of list; a reply without "data" leaves
        // list as it was.
        HttpParams params = new HttpParams();
        params.put("stationId", org.getOrgId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, MaterialList.this, Constant.getMaterialYqUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String obj) {
                try {
                    JSONObject responseJson = new JSONObject(obj);
                    if (responseJson.has("data")) {
                        JSONArray netData = responseJson.getJSONArray("data");
                        // Gson maps each array element to a WuMaMaterial; a null result leaves
                        // list empty after the clear.
                        List<WuMaMaterial> materials = new Gson().fromJson(netData.toString(), new TypeToken<List<WuMaMaterial>>() {
                        }.getType());
                        list.clear();
                        if (materials != null) {
                            list.addAll(materials);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the code still goes on to start get() below.
                    e.printStackTrace();
                }
                //获取有码物资
                new Thread(new Runnable() {
                    // get() blocks on network I/O, so it runs on its own thread instead of inside
                    // this callback.
                    public void run() {
                        get();
                    };
                }).start();
            }

            // A failed first request still loads the coded materials, so list keeps whatever it
            // held before and the JSON rows follow it.
            @Override
            public void onfail(String obj) {
                //获取有码物资
                new Thread(new Runnable() {
                    public void run() {
                        get();
                    };
                }).start();
            }
        });
    }

    /**
     * Posts "param=" plus the station id as a form body to Constant.materiallistUrl. It sends
     * message 0 once the whole body is in responseObj, or message 1 on another status code or an
     * exception.
     */
    public void get() {
        String inputLine;
        HttpURLConnection httpURLConnection = null;
        String param = "param=" + org.getOrgId();
        try {
            URL url;
            url = new URL(Constant.materiallistUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);// 设置是否向HttpURLConnection输出，因为这个是Post请求，参数要放在Http 正文内，因此需要设为true，默认false
            httpURLConnection.setRequestMethod("POST"); // 设置以Post方式提交数据
            // Post请求的参数，转换成byte数组
            byte[] data = param.getBytes("UTF-8");
            // 设置请求体的类型为表单类型
            httpURLConnection
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String
                    .valueOf(data.length));
            // 获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            // getResponseCode() sends the request if it has not been sent yet and waits for the
            // status line.
            int response = httpURLConnection.getResponseCode();// 获得服务器的响应码
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inptStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inptStream, "UTF-8"));
                // readLine drops line terminators, so a body spread over several lines arrives
                // joined with no separators.
                while ((inputLine = bufferedReader.readLine()) != null) {
                    responseObj += inputLine;
                }
                bufferedReader.close();
                // obtainMessage takes a pooled Message already targeted at handler.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                // Toast needs a Looper, and this worker has none, so message 1 shows the toast
                // from the main thread.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        } catch (MalformedURLException e) {
            // A malformed URL ends the same way as a bad status code, with the failure toast.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } finally {
            // disconnect runs on every path, including after the exceptions above.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * 该适配器可以将任意的数据配置给listview,它也是listview和数据源之间的桥梁
     */
    class MyApater extends BaseAdapter {

        /**
         * Row count follows lv, which handler case 0 fills before it binds this adapter.
         */
        @Override
        public int getCount() {
            // 返回多少个条目
            return lv.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads rows from lv by position, not through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, matching the id that onItemClick receives.
            return position;
        }

        /**
         * * 作用：展示listview每个条目
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing one is inflated; every call resets
            // all three texts, so no earlier row's text stays on a reused view.
            if (convertView == null) {
                convertView = LayoutInflater.from(MaterialList.this.getApplicationContext()).inflate(R.layout.list_3text_list, null);
            }
            TextView tv_material = (TextView) convertView.findViewById(R.id.tv_material_name_list);
            TextView tv_count = (TextView) convertView.findViewById(R.id.tv_material_count_list);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_material_status_list);
            tv_material.setText(lv.get(position).getMaterialTypeName());
            tv_count.setText(lv.get(position).getMaterialCount());
            tv_status.setText(lv.get(position).getMaterialStatus());
            return convertView;
        }
    }

    public void back(View view) {//返回按钮
        finish();
    }
}
