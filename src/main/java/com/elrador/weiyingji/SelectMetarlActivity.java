/*
 * Lets the user pick materials for an organization and returns the checked ones to the caller with
 * result code 223. onCreate starts a background thread whose get POSTs the org id and stores the
 * raw reply in responseObj. That thread then posts message 0 or 1 to handler, which runs on the
 * main thread. The handler parses the reply into lv and pre-checks the materials already held by
 * the caller's InventoryTask. lv backs MyApater, the row clicks, the select-all box and the commit
 * step, so all of them see the same check flags.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.function.SmoothCheckBox;
import com.elrador.hibernate.InventoryTask;
import com.elrador.hibernate.UaMaterial;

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

public class SelectMetarlActivity extends BaseActivity {
    TextView tvCommit;
    TextView tv;
    TextView tvp;
    SmoothCheckBox tvBox;
    LinearLayout tvAllSelect;
    ListView lvMaterial;
    MyApater myAdapter;
    /**
     * Loaded materials in server order; each item's bChecked flag is the only record of whether it
     * is selected.
     */
    private ArrayList<UaMaterial> lv;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_metarl);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // lv must exist before the adapter is set, since getCount reads it as soon as the list
        // lays out.
        lv = new ArrayList<>();
        myAdapter = new MyApater();
        lvMaterial.setAdapter(myAdapter);

        lvMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //监听ListView上的checkBox
                UaMaterial material = (UaMaterial) parent.getAdapter().getItem(position);
                // The flag is flipped on the model first and the row's box then mirrors it, so the
                // choice survives row recycling.
                material.setbChecked(!material.isbChecked());
                SmoothCheckBox cb = (SmoothCheckBox) view.findViewById(R.id.scb);
                cb.setChecked(material.isbChecked(), true);
            }
        });
        tvBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Select-all overwrites every item's flag, discarding individual choices, then
                // redraws all rows.
                for (int i = 0; i < lv.size(); i++) {
                    lv.get(i).setbChecked(isChecked);
                }
                myAdapter.notifyDataSetChanged();
            }
        });
        // The request runs off the main thread, where Android does not allow network calls;
        // results come back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get(getIntent().getStringExtra("data"));
            }
        }).start();
    }

    /**
     * Copies the checked items in display order. With nothing checked, the caller still gets
     * result 223 with an empty material list.
     */
    public void onViewClicked() {
        ArrayList<UaMaterial> list = new ArrayList<>();
        for (int i = 0; i < lv.size(); i++) {
            if (lv.get(i).isbChecked()) {
                list.add(lv.get(i));
            }
        }
        InventoryTask inventoryTask = new InventoryTask();
        inventoryTask.setMaterialList(list);
        Intent intent = new Intent();
        Bundle data = new Bundle();

        data.putSerializable("data", inventoryTask);
        intent.putExtra("data", data);
        setResult(223, intent);
        finish();

    }

    private void input(UaMaterial lvitem) {
        // Every parsed item starts unchecked; the handler then checks the ones the task already
        // holds.
        lvitem.setbChecked(false);
        lv.add(lvitem);
    }

    /** Whether every material of the task is among the loaded materials. */
    private boolean allTaskMaterialsLoaded(InventoryTask inventoryTask) {
        // Builds the list of loaded ids, then returns false at the first task id not among them.
        // Example: loaded A, B, C with task A, C gives true; task A, X gives false.
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < lv.size(); i++) {
            ids.add(lv.get(i).getMaterialId());
        }
        for (int i = 0; i < inventoryTask.getMaterialList().size(); i++) {
            if (!ids.contains(inventoryTask.getMaterialList().get(i).getMaterialId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views. Message 0 parses responseObj; message 1 reports a connection failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Each element needs materialId, materialName and materialCode. A missing
                        // key throws, and the items parsed before it stay in lv.
                        JSONArray jsonArray = new JSONArray(responseObj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            UaMaterial lvitem = new UaMaterial();
                            String materialid = obj.getString("materialId");
                            String materialName = obj.getString("materialName");
                            String materialCode = obj.getString("materialCode");
                            lvitem.setMaterialId(materialid);
                            lvitem.setMaterialName(materialName);
                            lvitem.setMaterialCode(materialCode);
                            input(lvitem);
                        }
                        // The caller's task comes from the "inventoryTask" bundle extra; its
                        // material list, if any, holds the earlier selection.
                        InventoryTask inventoryTask = (InventoryTask) getIntent().getBundleExtra("inventoryTask").get("data");
                        if (inventoryTask.getMaterialList() != null) {
                            // Equal counts with every task materialId loaded mean every material was
                            // already chosen, so all are checked. Otherwise ids are compared.
                            if (lv.size() == inventoryTask.getMaterialList().size() && allTaskMaterialsLoaded(inventoryTask)) {
                                // Select-all is set before the per-item flags, so if its listener
                                // fires and rewrites every item, the flags written afterwards
                                // still decide.
                                tvBox.setChecked(true);
                                for (int i = 0; i < lv.size(); i++) {
                                    lv.get(i).setbChecked(true);
                                }

                            } else {
                                // Example: with loaded A, B, C and task A, C, the sizes differ, so
                                // select-all is off and A and C are checked. With task A, B, X,
                                // the sizes match but X is not loaded, so only A and B are
                                // checked.
                                tvBox.setChecked(false);
                                List<String> uaMaterialIds = new ArrayList<String>();
                                for (int i = 0; i < inventoryTask.getMaterialList().size(); i++) {
                                    uaMaterialIds.add(inventoryTask.getMaterialList().get(i).getMaterialId());
                                }
                                for (int j = 0; j < lv.size(); j++) {
                                    if (uaMaterialIds.contains(lv.get(j).getMaterialId())) {
                                        lv.get(j).setbChecked(true);
                                    }
                                }
                            }
                        } else {
                            // A task with no material list leaves every item unchecked.
                            tvBox.setChecked(false);
                        }
                        myAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Refreshing here as well shows any items parsed before the failure.
                        myAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            return lv.size();
        }

        @Override
        public Object getItem(int position) {
            return lv.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and keep their child views in a ViewHolder tag; recycled
            // rows reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SelectMetarlActivity.this, R.layout.item_person, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.tvp = (TextView)convertView.findViewById(R.id.tvp);
                holder.cb = (SmoothCheckBox) convertView.findViewById(R.id.scb);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UaMaterial uaMaterial = lv.get(position);

            // The listener is replaced on every bind before setChecked, so a recycled row's box
            // writes to the item now shown, not the one it showed before.
            holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(com.elrador.function.SmoothCheckBox checkBox, boolean isChecked) {
                    uaMaterial.setbChecked(isChecked);
                }
            });

            String number = uaMaterial.getMaterialCode();
            String name = uaMaterial.getMaterialName();
            // The first text view shows the material code and the second its name.
            holder.tv.setText(number);
            holder.tvp.setText(name);
            holder.cb.setChecked(uaMaterial.isbChecked());
            return convertView;
        }
        class ViewHolder {
            TextView tv;
            TextView tvp;
            SmoothCheckBox cb;
        }
    }

    /**
     * Written by the background thread in get and read by handler only after get posts message 0.
     */
    private String responseObj = "";
    /*
    *
    *
    *
    * 查询物资
    *
    * */
    public void get(String orgid) {
        // Cleared first because reply lines are appended to it below.
        responseObj = "";
        // The body is a single form field; a null org id becomes the text "null" through string
        // concatenation.
        String param = "param="+orgid;
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(Constant.inventory_station_materialUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 设置当前的请求可以接收输出流
            conn.setDoOutput(true);
            //设置请求方式
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //获取当前所处的传送数据的数据长度
            byte[] data = param.getBytes("UTF-8");
            // Content-Length counts UTF-8 bytes rather than characters, so it matches what is
            // written.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            //获取输出流对象
            OutputStream os = conn.getOutputStream();
            os.write(data);//向对象输出流中写数据
            os.flush();
            os.close();
            // Only HTTP 200 counts as success; any other status sends message 1.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {    //判断请求是否成功，如果返回200代表成功
                //获取到了服务器端以流的形式输出的数据

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
                // 输出返回结果
                String str = "";
                // Lines are joined without separators, which leaves JSON intact, since its line
                // breaks are only whitespace.
                while ((str = bufferedReader.readLine()) != null) {
                    responseObj = responseObj + str;
                }
                bufferedReader.close();

                // Posted only after the whole reply is read, so the handler always sees complete
                // text.
                handler.sendEmptyMessage(0);    //连接成功
            } else {
                // A non-200 reply sends the handler's failure message.
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);    //连接失败
        } catch (IOException e) {
            handler.sendEmptyMessage(1);    //连接失败
        } finally {
            // The connection is released on every path, including after exceptions.
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * Finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }
}
