/*
 * Shows a four-cell grid of inventory result categories for one task, each cell with a count
 * badge, and opens the result screen for the tapped category. A worker thread POSTs the task id to
 * the count endpoint and stores the raw body in responseObj. The handler then parses the four
 * counts on the UI thread, rebuilds dataList and refreshes the adapter. The counts and dataList
 * are shared state that getView reads, so they must be filled before notifyDataSetChanged. A fetch
 * starts in onCreate and again in every onResume, so returning from the result screen refreshes
 * the badges.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.utils.WeiboDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryTaskMateriaClazz extends BaseActivity {
    private GridView gridView;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> dataList;
    private Dialog mWeiboDialog = null;
    private String m_taskId;
    /**
     * Per-category counts, indexed like grid positions 0 to 3. Each keeps its previous value when
     * the response lacks its key, and getView caps it at 99.
     */
    private int inventoryResultsCount0 = 0;
    private int inventoryResultsCount1 = 0;
    private int inventoryResultsCount2 = 0;
    private int inventoryResultsCount3 = 0;
    /**
     * Raw response body. The worker thread writes it in get(), and the handler reads it after
     * message 0 is posted.
     */
    private String responseObj = "";
    /**
     * The adapter reads the dataList field on every call, so the list that initData replaces is
     * picked up without creating a new adapter.
     */
    MyApater myApater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_clazz);

        // 接收传递参数
        Intent intent = getIntent();
        // The task id is sent both as the request parameter and on to the result screen. If the
        // extra is absent it is null, and string concatenation makes the body "param=null".
        m_taskId = intent.getStringExtra("taskId");
        // 获取GridView
        gridView = (GridView) findViewById(R.id.lmm_inventoryclazz_gridview);
        // The list starts empty, so the grid shows no cells until the first successful response
        // runs initData.
        dataList = new ArrayList<>();
        myApater = new MyApater();
        // 设置适配器
        gridView.setAdapter(myApater);
        // The id passed here comes from MyApater.getItemId, which returns the position, so ids 0
        // to 3 match the cells built in initData.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Map<String, Object> item = dataList.get(position);
                String clazz = item.get("text").toString();

                // 如果点了一致
                if (id == 0) {
                    // Each branch opens the same result screen and changes only materialResult,
                    // the category code of the tapped cell; for example, tapping the third cell
                    // (盘盈) sends "2".
                    Intent intent = new Intent(InventoryTaskMateriaClazz.this, InventoryTaskOverResult.class);
                    intent.putExtra("taskId", m_taskId);
                    intent.putExtra("materialResult", "0");
                    startActivity(intent);
                }
                // 如果点了不一致
                else if (id == 1) {
                    Intent intent = new Intent(InventoryTaskMateriaClazz.this, InventoryTaskOverResult.class);
                    intent.putExtra("taskId", m_taskId);
                    intent.putExtra("materialResult", "1");
                    startActivity(intent);
                }
                // 如果点了盘盈
                else if (id == 2) {
                    Intent intent = new Intent(InventoryTaskMateriaClazz.this, InventoryTaskOverResult.class);
                    intent.putExtra("taskId", m_taskId);
                    intent.putExtra("materialResult", "2");
                    startActivity(intent);
                }
                // 如果点了盘亏
                else if (id == 3) {
                    Intent intent = new Intent(InventoryTaskMateriaClazz.this, InventoryTaskOverResult.class);
                    intent.putExtra("taskId", m_taskId);
                    intent.putExtra("materialResult", "3");
                    startActivity(intent);
                }
            }
        });
        // The dialog is created once here, and the handler closes it on both the success and the
        // failure message.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskMateriaClazz.this, "加载数据...");
        // 开启线程，获取任务数据
        new Thread(new Runnable() {
            public void run() {
                get();
            }
        }).start();

    }

    // 返回按钮
    public void back(View view) {
        finish();
    }

    /**
     * Runs on a worker thread and does not touch views. It reports only through handler: what 0
     * after the whole body is read into responseObj, and what 1 on a non-200 status or an I/O
     * error.
     */
    public void get() {
        // Cleared first because lines are appended below; without this, a repeated fetch would
        // concatenate onto the previous body and the JSON parse would fail.
        responseObj = "";
        StringBuilder sb = new StringBuilder();
        sb.append("param=" + m_taskId);
        HttpURLConnection conn = null;
        try {
            // 构造连接
            URL url = new URL(Constant.inventoryTaskOver_countUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);// 允许输出
            conn.setRequestMethod("POST");// 使用POST方式请求
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the UTF-8 byte count, not the character count, so a task id with
            // non-ASCII characters still gets the right length.
            byte[] mydata = sb.toString().getBytes("UTF-8");// 将拼接的字符串转换成二进制流
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream outStream = conn.getOutputStream();// 换成输出流
            outStream.write(mydata);// 将数据写入给服务器
            outStream.flush();
            outStream.close();
            // 请求服务器
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // 提示失败并关闭加载框
                handler.sendEmptyMessage(1);
                return;
            }
            InputStream inputStream = conn.getInputStream();
            // 处理结果
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, "utf8"));
            String str = "";
            // readLine strips line breaks, so a multi-line JSON body is joined into one string,
            // which the JSON parser still accepts.
            while ((str = bufferReader.readLine()) != null) {
                responseObj += str;
            }
            bufferReader.close();
            handler.sendEmptyMessage(0);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            // Runs on success, failure and the early return alike, so the connection is released
            // each time.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where views and the adapter may be updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject jobj = new JSONObject(responseObj);
                        if (jobj.has("inventoryResultsCount0")) {
                            // Counts arrive as strings and are parsed to int. A key missing from
                            // the response leaves the earlier count in place.
                            inventoryResultsCount0 = Integer.parseInt(jobj.getString("inventoryResultsCount0"));
                        }
                        if (jobj.has("inventoryResultsCount1")) {
                            inventoryResultsCount1 = Integer.parseInt(jobj.getString("inventoryResultsCount1"));
                        }
                        if (jobj.has("inventoryResultsCount2")) {
                            inventoryResultsCount2 = Integer.parseInt(jobj.getString("inventoryResultsCount2"));
                        }
                        if (jobj.has("inventoryResultsCount3")) {
                            inventoryResultsCount3 = Integer.parseInt(jobj.getString("inventoryResultsCount3"));
                        }
                        // initData must run before notifyDataSetChanged, so that getCount sees
                        // four entries and getView sees the new counts.
                        initData();
                        myApater.notifyDataSetChanged();
                    } catch (JSONException e) {
                    }
                    // The dialog is closed whether parsing succeeded or threw a JSONException. A
                    // malformed body leaves the grid as it was, and the dialog is still dismissed.
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    break;
            }
        }
    };

    class MyApater extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero until initData has run, which keeps getView from indexing an empty
            // list.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id that onItemClick compares against 0 to 3.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. Each of the four positions below resets
            // the image, text and badge visibility, so a stale badge does not carry over.
            View view = convertView;
            if (view == null) {
                //实例化view（gridview_lmm_item）
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gridview_lmm_item, null);
            }
            ImageView image = (ImageView) view.findViewById(R.id.gridview_img);
            // The "img" entry holds a drawable resource id stored as an Integer, so it is turned
            // back into an int through its string form.
            image.setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
            //获取text控件，为它设置数据
            TextView text = (TextView) view.findViewById(R.id.gridview_text);
            text.setText(dataList.get(position).get("text").toString());

            LinearLayout materialCount = (LinearLayout) view.findViewById(R.id.gridview_area_count);
            TextView inventoryValue = (TextView) view.findViewById(R.id.gridview_text_count);
            if (position == 0) {
                // 一致个数
                if (inventoryResultsCount0 > 0) {
                    // Caps the badge at two digits. A count of 150 is stored back as 99 and shown
                    // as 99, and later redraws keep 99 until a new response replaces it.
                    if(inventoryResultsCount0 >= 100){
                        inventoryResultsCount0 = 99;
                    }
                    materialCount.setVisibility(View.VISIBLE);
                    inventoryValue.setText(String.valueOf(inventoryResultsCount0));
                    inventoryValue.setBackgroundResource(R.drawable.background_circle);
                } else {
                    // A count of zero or less hides the whole badge area.
                    materialCount.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                // 不一致个数
                if (inventoryResultsCount1 > 0) {
                    if(inventoryResultsCount1 >= 100){
                        inventoryResultsCount1 = 99;
                    }
                    materialCount.setVisibility(View.VISIBLE);
                    inventoryValue.setText(String.valueOf(inventoryResultsCount1));
                    inventoryValue.setBackgroundResource(R.drawable.background_circle);
                } else {
                    materialCount.setVisibility(View.GONE);
                }
            } else if (position == 2) {
                // 盘盈个数
                if (inventoryResultsCount2 > 0) {
                    if(inventoryResultsCount2 >= 100){
                        inventoryResultsCount2 = 99;
                    }
                    materialCount.setVisibility(View.VISIBLE);
                    inventoryValue.setText(String.valueOf(inventoryResultsCount2));
                    inventoryValue.setBackgroundResource(R.drawable.background_circle);
                } else {
                    materialCount.setVisibility(View.GONE);
                }
            } else if (position == 3) {
                // 盘亏个数
                if (inventoryResultsCount3 > 0) {
                    if(inventoryResultsCount3 >= 100){
                        inventoryResultsCount3 = 99;
                    }
                    materialCount.setVisibility(View.VISIBLE);
                    inventoryValue.setText(String.valueOf(inventoryResultsCount3));
                    inventoryValue.setBackgroundResource(R.drawable.background_circle);
                } else {
                    materialCount.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    //为GridView填充数据
    void initData() {
        // The list is cleared and then replaced by a new one, so the adapter, which reads the
        // field, sees only the four fresh entries.
        dataList.clear();
        // img and name are parallel arrays: index i gives the icon and label for grid position i,
        // and that position is also the materialResult code sent on a tap.
        int img[] = {R.drawable.panyizhi, R.drawable.panbuyizhi, R.drawable.lmm_panying, R.drawable.lmm_pankui};
        String name[] = {"一致", "不一致", "盘盈", "盘亏"};
        dataList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("img", img[i]);
            map.put("text", name[i]);
            dataList.add(map);
        }
    }

    @Override
    protected void onResume() {
        // Fetches again whenever the activity returns to the foreground; on first launch this runs
        // right after the fetch that onCreate started.
        super.onResume();
        new Thread(new Runnable() {
            public void run() {
                get();
            }
        }).start();
    }
}
