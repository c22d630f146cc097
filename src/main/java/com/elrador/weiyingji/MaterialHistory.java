/*
 * Fetches and lists the material records of one order, and shows a detail popup for each record.
 * onCreate sets the title from the "action" extra and builds the popup with its adapter. Each
 * onResume starts a worker thread that POSTs the order id and passes the response to the main
 * thread through the handler, with responseObj as the shared buffer. The handler parses the JSON
 * array into two parallel lists: one summary object per record for the main list, and one list of
 * labeled non-empty fields per record for the popup. Tapping a row points the popup adapter at
 * that record's fields and shows the popup under the title.
 */
package com.elrador.weiyingji;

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
import com.elrador.hibernate.PopWindowItem;
import com.elrador.hibernate.UaMaterialHistory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

public class MaterialHistory extends BaseActivity {

    /**
     * Raw response body. The worker thread in get() writes it before posting 0x0000, and the
     * handler reads it on the main thread after that message arrives.
     */
    private String responseObj = "";
    /**
     * Parsed records in response order. Index i matches index i of lv_item and the row at position
     * i in the main list.
     */
    private List<UaMaterialHistory> lv;
    /**
     * Popup rows for each record, in a fixed field order and holding only non-empty fields, so two
     * records can have different row counts.
     */
    private List<List<PopWindowItem>> lv_item;
    /**
     * Rows the popup currently shows. A row click replaces this reference with one list from
     * lv_item.
     */
    private List<PopWindowItem> lv_Apateritem;
    private ListView lv_material_history;
    /**
     * Built in code rather than from a layout; it is the popup's whole content view.
     */
    private ListView lv_material_item;
    MyTaksItemApater myTaksItemApater;
    /**
     * Focusable popup sized to its content. It is created once in onCreate and reused for every
     * row click.
     */
    private PopupWindow mPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_history_list);
        TextView textView = findViewById(R.id.material_history_title);
        Intent intent = getIntent();
        // "0" titles the screen as inbound records and "1" as outbound records. Any other value
        // keeps the layout's own title text.
        String action = intent.getStringExtra("action");
        if (action.equals("0")) {
            textView.setText("入库记录");

        } else if (action.equals("1")) {
            textView.setText("出库记录");
        }

        // Set here, before onResume runs (the lifecycle calls onResume after onCreate), so the
        // worker started there reads a filled-in order id.
        m_orderId = intent.getStringExtra("orderId");
        lv = new ArrayList<>();
        lv_Apateritem = new ArrayList<>();
        lv_item = new ArrayList<>();
        lv_material_item = new ListView(MaterialHistory.this);
        myTaksItemApater = new MyTaksItemApater();
        lv_material_item.setAdapter(myTaksItemApater);
        lv_Apateritem = new ArrayList<>();
        // The popup shows lv_material_item, whose adapter reads lv_Apateritem. Swapping that list
        // and notifying the adapter therefore refills the popup without rebuilding it.
        mPopup = new PopupWindow(lv_material_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);


    }

    private String m_orderId;


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including a return from another screen. The request runs off
        // the main thread because Android refuses network I/O on it; results come back only
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                get();
            }
        }).start();
    }

    /**
     * Posts the order id as the form field "param" holding JSON. On HTTP 200 it collects the body
     * into responseObj and signals the handler. Other statuses, URL or I/O failures signal 0x0001.
     */
    public void get() {

        UaMaterialHistory materialhistory = new UaMaterialHistory();
        materialhistory.setOrderId(m_orderId);

        StringBuffer buffer = new StringBuffer();
        // serializeNulls writes every field left null as JSON null next to the order id, and
        // pretty printing adds line breaks and indentation to the payload.
        Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        buffer.append("param=").append(gson.toJson(materialhistory));
        String data = buffer.toString();

        HttpURLConnection httpCon = null;
        try {
            httpCon = (HttpURLConnection) new URL(Constant.material_historyUrl).openConnection();
            httpCon.setDoOutput(true);
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts bytes, not characters: a two-character Chinese value takes six
            // bytes in UTF-8. That is why the length comes from the encoded array.
            byte[] out = data.getBytes("UTF-8");
            httpCon.setRequestProperty("Content-Length", String.valueOf(out.length));

            //建立输出流，并写入数据
            OutputStream os = httpCon.getOutputStream();
            // The body has to be fully written before getResponseCode, which sends the request and
            // ends the output phase of the connection.
            os.write(out);
            os.flush();
            os.close();
            //获得反馈的代码
            int code = httpCon.getResponseCode();
            // Only 200 counts as success. Any other status sends 0x0001 for the failure toast.
            if (code == HttpURLConnection.HTTP_OK) {
                //如果访问成功，那么我们可以直接在下面获取流，建立输入流等等
                InputStream input = httpCon.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(input, "utf8"));
                System.out.println("Output from Server:\n");
                // 每次请求重新收集响应，避免拼接上次的结果
                responseObj = "";
                String line;
                // readLine drops the line breaks, so a multi-line JSON reply is stored as one
                // line. Parsing still works because JSON ignores whitespace between tokens.
                while ((line = in.readLine()) != null) {
                    System.out.println(line);
                    responseObj += line;
                }
                in.close();
                // Posted only after responseObj is complete, so the handler never parses a partial
                // body.
                handler.sendEmptyMessage(0x0000);
            } else {
                // Toast needs a Looper, and this worker has none, so the handler shows it.
                handler.sendEmptyMessage(0x0001);
            }


        } catch (MalformedURLException murle) {
            // A malformed URL constant shows the same failure toast as a network error.
            handler.sendEmptyMessage(0x0001);
        } catch (IOException ioe) {
            handler.sendEmptyMessage(0x0001);
        } finally {
            // Runs on success and on failure. httpCon is still null only if opening the connection
            // threw.
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }

    }

    /**
     * Created without a Looper argument while the activity is being constructed on the main
     * thread, so it binds to the main Looper. Every message is therefore handled where views and
     * toasts may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success path: rebuilds both lists from the stored body, then reattaches the main
                // list's adapter and click listener.
                case 0x0000:
                    try {
                        // Both lists are cleared together so lv and lv_item stay index-aligned
                        // after a refetch.
                        lv.clear();
                        lv_item.clear();
                        // The top level must be a JSON array. Otherwise a JSONException is printed
                        // and the adapter below is not rebuilt; the catch tells the old adapter
                        // that the lists are now empty.
                        JSONArray jsonarray = new JSONArray(responseObj);
                        // An empty array leaves both lists empty and the main list blank.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Each element is read as a JSON object. A missing key gives an empty
                            // string for that field, which later also keeps it out of the popup.
                            JSONObject parse  = (JSONObject) jsonarray.get(i);
                            String materialCode = "";
                            if (parse.has("materialCode")) {
                                materialCode = parse.getString("materialCode");
                            }

                            String materialCount = "";
                            if (parse.has("materialCount")) {
                                materialCount = parse.getString("materialCount");
                            }

                            String materialMainCycle = "";
                            if (parse.has("materialMainCycle")) {
                                materialMainCycle = parse.getString("materialMainCycle");
                            }

                            String materialStatus  = "";
                            if (parse.has("materialStatus")) {
                                materialStatus  = parse.getString("materialStatus");
                                // Status codes 0 to 5 become labels: normal, scrapped, under
                                // repair, needs maintenance, lost, reported damaged. For example
                                // "3" becomes 需保养, while an unlisted code such as "7" stays as the
                                // raw text.
                                if (materialStatus.equals("0")) {
                                    materialStatus = "正常";
                                } else if (materialStatus.equals("1")) {
                                    materialStatus = "报废";
                                } else if (materialStatus.equals("2")) {
                                    materialStatus = "维修";
                                } else if (materialStatus.equals("3")) {
                                    materialStatus = "需保养";
                                } else if (materialStatus.equals("4")) {
                                    materialStatus = "丢失";
                                } else if (materialStatus.equals("5")) {
                                    materialStatus = "报损";
                                }
                            }

                            String materialSource = "";
                            if (parse.has("materialSource")) {
                                materialSource = parse.getString("materialSource");
                            }
                            String materialExpiration = "";
                            if (parse.has("materialExpiration")) {
                                materialExpiration = parse.getString("materialExpiration");
                            }
                            String storeaddress = "";
                            if (parse.has("storeAddress")) {
                                storeaddress = parse.getString("storeAddress");
                            }
                            String materialto = "";
                            if (parse.has("materialTo")) {
                                materialto = parse.getString("materialTo");
                            }

                            String stationId = "";
                            if (parse.has("stationId")) {
                                stationId = parse.getString("stationId");
                            }

                            String stationName = "";
                            if (parse.has("stationName")) {
                                stationName = parse.getString("stationName");
                            }
                            String unit = "";
                            if (parse.has("unit")) {
                                unit = parse.getString("unit");
                            }
                            String assistunitcount = "";
                            if (parse.has("assistunitcount")) {
                                assistunitcount = parse.getString("assistunitcount");
                            }
                            String assistunit = "";
                            if (parse.has("assistunit")) {
                                assistunit = parse.getString("assistunit");
                            }
                            String assistunitspecification = "";
                            if (parse.has("assistunitspecification")) {
                                assistunitspecification = parse.getString("assistunitspecification");
                            }
                            String manyunitcount = "";
                            if (parse.has("manyunitcount")) {
                                manyunitcount = parse.getString("manyunitcount");
                            }
                            String materialName = "";
                            if (parse.has("materialName")) {
                                materialName = parse.getString("materialName");
                            }
                            String materialSpecification = "";
                            if (parse.has("materialSpecification")) {
                                materialSpecification = parse.getString("materialSpecification");
                            }
                            String Produce = "";
                            if (parse.has("materialProductDate")) {
                                Produce = parse.getString("materialProductDate");
                                // Keeps only the first 10 characters, so a 19-character date-time
                                // value is cut down to its date part. A value of 10 characters or
                                // fewer is kept whole.
                                if (Produce.length() > 10) {
                                    Produce = Produce.substring(0, 10);
                                }
                            }


                            // Holds the fields the main list shows. Status holds the mapped label,
                            // not the numeric code.
                            UaMaterialHistory uamaterial = new UaMaterialHistory();
                            uamaterial.setStationName(stationName);
                            uamaterial.setAssistunit(assistunit);
                            uamaterial.setAssistunitcount(assistunitcount);
                            uamaterial.setAssistunitspecification(assistunitspecification);
                            uamaterial.setStationName(stationName);
                            uamaterial.setManyunitcount(manyunitcount);
                            uamaterial.setMaterialCode(materialCode);
                            uamaterial.setMaterialExpiration(materialExpiration);
                            uamaterial.setMaterialMainCycle(materialMainCycle);
                            uamaterial.setMaterialName(materialName);
                            uamaterial.setMaterialSource(materialSource);
                            uamaterial.setMaterialSpecification(materialSpecification);
                            uamaterial.setMaterialStatus(materialStatus);
                            uamaterial.setMaterialTo(materialto);
                            uamaterial.setStoreAddress(storeaddress);
                            uamaterial.setUnit(unit);
                            uamaterial.setMaterialCode(materialCode);
                            uamaterial.setMaterialCount(materialCount);
                            uamaterial.setStationId(stationId);
                            uamaterial.setProduce(Produce);

                            // Each array element adds exactly one entry to lv here and one to
                            // lv_item below, so the two lists grow in step.
                            lv.add(uamaterial);

                            // Rows follow this fixed order, and a field gets a row only when its
                            // value is non-empty, so an absent field leaves no blank line in the
                            // popup.
                            List<PopWindowItem> list = new ArrayList<>();
                            if (!materialCode.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("物资编码");
                                popWindowItem.setData(materialCode);
                                list.add(popWindowItem);

                            }
                            if (!materialName.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("品名");
                                popWindowItem.setData(materialName);
                                list.add(popWindowItem);

                            }
                            if (!materialCount.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("数量");
                                popWindowItem.setData(materialCount);
                                list.add(popWindowItem);

                            }

                            if (!materialSpecification.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("单位");
                                popWindowItem.setData(materialSpecification);
                                list.add(popWindowItem);

                            }

                            if (!unit.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("规格");
                                popWindowItem.setData(unit);
                                list.add(popWindowItem);

                            }

                            if (!assistunit.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("辅助单位");
                                popWindowItem.setData(assistunit);
                                list.add(popWindowItem);

                            }
                            if (!assistunitcount.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("辅助单位数量");
                                popWindowItem.setData(assistunitcount);
                                list.add(popWindowItem);

                            }

                            if (!assistunitspecification.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("辅助单位规格");
                                popWindowItem.setData(assistunitspecification);
                                list.add(popWindowItem);

                            }

                            if (!manyunitcount.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("多单位数量");
                                popWindowItem.setData(manyunitcount);
                                list.add(popWindowItem);

                            }
                            if (!Produce.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("生产日期");
                                popWindowItem.setData(Produce);
                                list.add(popWindowItem);

                            }

                            // Maintenance cycle and expiration get a month suffix; for example "6"
                            // is shown as "6月".
                            if (!materialMainCycle.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("固定保养周期");
                                popWindowItem.setData(materialMainCycle + "月");
                                list.add(popWindowItem);

                            }

                            if (!materialExpiration.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("报废年限");
                                popWindowItem.setData(materialExpiration + "月");
                                list.add(popWindowItem);

                            }
                            if (!materialSource.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("物资来源");
                                popWindowItem.setData(materialSource);
                                list.add(popWindowItem);

                            }

                            if (!materialto.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("物资去向");
                                popWindowItem.setData(materialto);
                                list.add(popWindowItem);

                            }

                            if (!storeaddress.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("存放位置");
                                popWindowItem.setData(storeaddress);
                                list.add(popWindowItem);

                            }
                            if (!stationName.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("站点名称");
                                popWindowItem.setData(stationName);
                                list.add(popWindowItem);

                            }
                            if (!stationId.isEmpty()) {
                                PopWindowItem popWindowItem = new PopWindowItem();
                                popWindowItem.setTitle("站点编号");
                                popWindowItem.setData(stationId);
                                list.add(popWindowItem);

                            }
                            lv_item.add(list);


                        }
                        // A new adapter and click listener are set after each successful parse,
                        // replacing those from the previous fetch.
                        lv_material_history = (ListView) findViewById(R.id.lv_material_history);
                        lv_material_history.setAdapter(new MyApater());
                        lv_material_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes lv_item directly. This works because the
                                // main list draws its rows from lv in the same order.
                                lv_Apateritem = lv_item.get(position);
                                // Notifying after the swap makes the popup list rebuild from the
                                // newly selected record's rows.
                                myTaksItemApater.notifyDataSetChanged();
                                if (mPopup != null) {
                                    // Lets outside touches dismiss the popup. A PopupWindow with
                                    // no background drawable does not react to them on older
                                    // Android releases, hence the drawable set next.
                                    mPopup.setOutsideTouchable(true);
                                    ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                                    mPopup.setBackgroundDrawable(dw);
                                    // 设置Popup亮度
                                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                                    // Dims the activity window to 70% opacity while the popup is
                                    // open. The dismiss listener below restores 1 so the screen
                                    // does not stay dim.
                                    wl.alpha = 0.7f;
                                    getWindow().setAttributes(wl);

                                    //添加OnDismissListener, 在dismiss的时候恢复原来的亮度
                                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            WindowManager.LayoutParams wl = getWindow().getAttributes();
                                            wl.alpha = 1f;
                                            getWindow().setAttributes(wl);
                                        }
                                    });
                                    TextView textView = findViewById(R.id.material_history_title);
                                    // Drops the popup below the title, moved up 5 pixels so it
                                    // slightly overlaps the title's bottom edge.
                                    mPopup.showAsDropDown(textView, 0, -5);

                                }

                            }
                        });

                    } catch (JSONException e) {
                        System.out.println(e.getMessage());
                        // lv_material_history stays null until the first successful parse, so an
                        // error on the first fetch has nothing to refresh.
                        if (lv_material_history != null) {
                            ((BaseAdapter) lv_material_history.getAdapter()).notifyDataSetChanged();
                        }
                    }
                    break;
                case 0x0001:
                    // Shown for non-200 statuses, bad URLs and I/O errors alike. The text says
                    // connecting to the service failed.
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };


    /**
     * Adapter for the main list. It reads lv on every call, so it always reflects the list the
     * handler last filled.
     */
    class MyApater extends BaseAdapter {
        @Override
        public int getCount() {
            return lv.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Nothing here asks the adapter for items; the click handler indexes lv_item by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the ListView offers none to reuse.
            // Every field is set on each call, so a recycled row never keeps stale text.
            if (convertView == null)
                convertView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.list_material_history_item, null);


            // A row shows only code, name, count and specification; the other fields appear in the
            // popup.
            TextView hmaterialCode = (TextView) convertView
                    .findViewById(R.id.tv_history_materialCode);
            hmaterialCode.setText(lv.get(position).getMaterialCode());

            TextView hmaterialName = (TextView) convertView
                    .findViewById(R.id.tv_history_materialName);
            hmaterialName.setText(lv.get(position).getMaterialName());

            TextView hmaterialCount = (TextView) convertView
                    .findViewById(R.id.tv_history_materialCount);
            hmaterialCount.setText(lv.get(position).getMaterialCount());

            TextView hmaterialSpecification = (TextView) convertView
                    .findViewById(R.id.tv_history_materialSpecification);
            hmaterialSpecification.setText(lv.get(position).getMaterialSpecification());

            return convertView;
        }
    }
    /**
     * Adapter for the popup list. It reads lv_Apateritem on each call, so it follows the list
     * swapped in by the row click and is empty before the first click.
     */
    class MyTaksItemApater extends BaseAdapter {
        @Override
        public int getCount() {

            return lv_Apateritem.size();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_radio_list, null);
            }
            TextView tv_station_list = (TextView) convertView.
                    findViewById(R.id.tv_station_list);
            TextView tv_station_dis = (TextView) convertView.
                    findViewById(R.id.tv_station_dis);
            // Rows come only from the handler, which sets both title and data from non-empty
            // strings. Trimming removes the surrounding whitespace before display.
            PopWindowItem popWindowItem = lv_Apateritem.get(position);
            tv_station_dis.setText(popWindowItem.getData().trim());
            tv_station_list.setText(popWindowItem.getTitle().trim());

            return convertView;
        }
    }


    /**
     * Closes this screen and returns to the previous one on the back stack.
     */
    public void back(View view) {
        finish();
    }

}
