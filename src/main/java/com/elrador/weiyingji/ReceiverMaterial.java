/*
 * Fetches the materials received for the stored user and lists them, showing an empty-state view
 * when there are none. onCreate builds the list, adapter and loading dialog, then starts a worker
 * thread that runs get(). get() posts the userId, collects the reply into responseObj, and sends
 * message 0 on success or 1 on failure. The handler parses the JSON array into lv and refreshes
 * the adapter. In both cases it also closes the dialog and sets the empty-state view from the size
 * of lv.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.ZbGetmaterial;
import com.elrador.utils.WeiboDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverMaterial extends BaseActivity {
    private ListView lv_material;
    private ArrayList<ZbGetmaterial> lv;
    /**
     * Filled by the worker thread in get() and read by the handler only after message 0.
     */
    private String responseObj = "";
    /**
     * Visible whenever lv is empty after a response or a failure, and hidden otherwise.
     */
    private RelativeLayout layout_no_content;
    MyApater myAdapter;
    /**
     * Created in onCreate before the request starts; the handler closes it on both the success and
     * the failure path.
     */
    private Dialog mWeiboDialog;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    // Only a successful response clears lv; message 1 keeps rows from an earlier
                    // load.
                    lv.clear();
                    JSONArray array;
                    try
                    {
                        array = new JSONArray(responseObj);

                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject object = (JSONObject) array.get(i);

                            // A missing key becomes an empty string, so a row with no
                            // "stationName" shows a blank station.
                            String volunteerName = object.has("volunteerName")? object.getString("volunteerName"):"";
                            String volunteerTel = object.has("volunteerTel")? object.getString("volunteerTel"):"";
                            String materialId = object.has("materialId")? object.getString("materialId"):"";
                            String materialName = object.has("materialName")? object.getString("materialName"):"";
                            String szupdateDate = object.has("szupdateDate")? object.getString("szupdateDate"):"";
                            String stationName = object.has("stationName")? object.getString("stationName"):"";

                            ZbGetmaterial getmaterial = new ZbGetmaterial();
                            getmaterial.setVolunteerName(volunteerName);
                            getmaterial.setVolunteerTel(volunteerTel);
                            getmaterial.setMaterialId(materialId);
                            getmaterial.setMaterialName(materialName);
                            getmaterial.setSzupdateDate(szupdateDate);
                            getmaterial.setStationName(stationName);

                            lv.add(getmaterial);

                        }
                       // Reached only when the whole array parses. After a JSON error, the catch
                       // tells the list of the rows read so far.
                       myAdapter.notifyDataSetChanged();
                    } catch (JSONException e)
                    {
                        myAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
                    }
                    //关闭dialog;
                    if(mWeiboDialog!=null)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    // A reply of "[]" leaves lv empty, so the empty-state view is shown.
                    if(lv.size()>0){
                        layout_no_content.setVisibility(View.GONE);
                    }else {
                        layout_no_content.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 1:
                {
                    //关闭dialog;
                    if(mWeiboDialog!=null)
                    {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    // After a failure, rows from an earlier successful load stay listed and the
                    // empty-state view stays hidden. It is shown only when there are no rows at
                    // all.
                    if(lv.size()>0){
                        layout_no_content.setVisibility(View.GONE);
                    }else {
                        layout_no_content.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                }

            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_receiver_list);
        // lv and the adapter must exist before the thread starts, because the handler clears lv
        // and notifies myAdapter.
        lv =new ArrayList<>();
        lv_material= (ListView)findViewById(R.id.lv_material_receiver);
        myAdapter=new MyApater();
        lv_material.setAdapter(myAdapter);
        layout_no_content=(RelativeLayout)findViewById(R.id.layout_no_content);
        // Shown before the worker thread starts, so it covers the whole request.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ReceiverMaterial.this, "加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                    get();
            }
        }).start();

    }
    public void get() {
        responseObj = "";
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String mUrl = Constant.material_receiver_listUrl;

        // Unlike a JSON body, this is the raw userId; with no stored userId the body is just
        // "param=".
        String params = "param=" + preferences.getString("userId", "");
        try {

            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Content-Length uses the UTF-8 byte count, which exceeds the character count whenever
            // the userId holds non-ASCII characters.
            byte[] data = params.getBytes("UTF-8");

            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            // getResponseCode completes the request and blocks until the status line arrives.
            int mResultCode = conn.getResponseCode();

            if (mResultCode != HttpURLConnection.HTTP_OK) {
                // The handler closes the dialog and shows the failure message on the main thread.
                handler.sendEmptyMessage(1);
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so multi-line JSON is joined into one string; the
                // parser does not need them.
                responseObj += line;
            }
            // Sent only after the whole body is read, so the handler parses a complete string.
            handler.sendEmptyMessage(0);

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            // MalformedURLException and IOException both lead to message 1, so the dialog is
            // closed and the empty state is set on any failure.
            handler.sendEmptyMessage(1);
        }
    }

    public void back(View view){
        finish();
    }

    /**
     * Reads lv at call time, so after notifyDataSetChanged the row count follows lv.size().
     */
    class MyApater extends BaseAdapter{

        @Override
        public int getCount() {
            return lv.size();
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
            View tag=convertView;
            if(tag==null){
                // A recycled convertView is reused, so the layout is inflated only for new rows.
                tag=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_material_receiver_item, null);
            }
            TextView volunteer_name= (TextView) tag.findViewById(R.id.tv_receiver_volunttername);
            TextView volunteer_tel=(TextView)tag.findViewById(R.id.tv_receiver_volunttertel);
            TextView station_name=(TextView)tag.findViewById(R.id.tv_receiver_stationname);
            TextView material_id =(TextView)tag.findViewById(R.id.tv_receiver_materialId);
            TextView material_name =(TextView)tag.findViewById(R.id.tv_receiver_materialName);
            TextView update_date =(TextView)tag.findViewById(R.id.tv_receiver_update);
            // All six TextViews are filled from the same element, lv.get(position).
            volunteer_name.setText(lv.get(position).getVolunteerName());
            volunteer_tel.setText(lv.get(position).getVolunteerTel());
            station_name.setText(lv.get(position).getStationName());
            material_id.setText(lv.get(position).getMaterialId());
            material_name.setText(lv.get(position).getMaterialName());
            update_date.setText(lv.get(position).getSzupdateDate());

            return tag;
        }
    }
}
