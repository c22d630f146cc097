/*
 * Lists the history of one patrol record and shows the photos attached to an entry. onCreate takes
 * the UaPatroll from the intent and starts a thread running get, which POSTs the patrol id to the
 * history URL. On success the body lands in responseObj, and message 0 makes the handler build the
 * list, with the passed-in patrol as row 0 and each history entry after it. Tapping a row whose
 * photo flag is "1" opens a loading dialog and runs getImage on another thread; its message 1
 * fills the photo id list and shows it in a popup below the title. The worker threads and the
 * handler share responseObj, each request clears it before reading, and any request failure sends
 * message 2.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaPatroll;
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

public class PatrolHistoryList extends BaseActivity {

    /**
     * Looked up again by id each time message 0 arrives.
     */
    private ListView lv_patroll;
    /**
     * Rows of the main list. Index 0 is m_uaPatroll and the history entries follow in the order
     * the server returned them.
     */
    private List<UaPatroll> lv = null;
    /**
     * Photo file ids for the tapped row, which myImageApater shows inside the popup.
     */
    private List<String> lv_item = null;

    /**
     * Built in code rather than from the layout, and used as the content view of every popup
     * created in message 1.
     */
    private ListView lv_patrol_item;
    /**
     * The patrol from the intent. Its rel type is set to "patroll" and its id copied from
     * patrollId, so row 0 can be sent to getImage like a history row.
     */
    private UaPatroll m_uaPatroll = null;
    private PopupWindow mPopup;

    /**
     * The loading dialog opened on a row tap and closed by message 1 or 2.
     */
    private Dialog mWeiboDialog;
    private Dialog mDialog;

    /**
     * Response body handed from the worker thread to the handler; get and getImage reset it to ""
     * before reading.
     */
    private  String responseObj = "";
    /**
     * Created on the main thread with the default constructor, so messages sent from the worker
     * threads are handled on the main thread, where views may be changed.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Clearing first means a repeated message 0 rebuilds the list instead of
                        // appending to it.
                        lv.clear();
                        lv.add(m_uaPatroll);
                        JSONArray jsonArray = new JSONArray(responseObj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must be a JSON object. Any key that is missing leaves
                            // its value as an empty string.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String patrollId="";
                            String patrollTypeId="";
                            String patrollDesc="";
                            String patrollStatus="";
                            String patrollPhotoId="";
                            String patrollHasPhoto="";
                            String orgId="";
                            String creator="";
                            String stationId="";
                            String szcreateDate="";
                            String id="";
                            if(object.has("id")){
                                 id=object.getString("id");
                            }
                            if(object.has("patrollId")){
                                patrollId=object.getString("patrollId");
                             }
                            if(object.has("patrollTypeId")){
                                patrollTypeId=object.getString("patrollTypeId");
                            }
                            if(object.has("patrollDesc")){
                                patrollDesc=object.getString("patrollDesc");
                            }
                            if(object.has("patrollStatus")){
                             // A status of "10" is shown as eliminated, any other present value as
                             // not eliminated, and an absent key leaves the status blank.
                             if(object.getString("patrollStatus").equals("10")){
                                 patrollStatus="已消除";
                             }else {
                                 patrollStatus="未消除";
                             }
                            }
                            if(object.has("patrollPhotoId")){
                                patrollPhotoId=object.getString("patrollPhotoId");
                            }
                            if(object.has("patrollHasPhoto")){
                                patrollHasPhoto=object.getString("patrollHasPhoto");
                            }
                            if(object.has("orgId")){
                                orgId=object.getString("orgId");
                            }
                            if(object.has("creator")){
                                creator=object.getString("creator");
                            }
                            if(object.has("stationId")){
                                stationId=object.getString("stationId");
                            }
                            if(object.has("szcreateDate")){
                                szcreateDate=object.getString("szcreateDate");
                            }

                        UaPatroll uaPatroll = new UaPatroll();
                        uaPatroll.setId(id);
                        uaPatroll.setPatrollDesc(patrollDesc);
                        uaPatroll.setPatrollHasPhoto(patrollHasPhoto);
                        uaPatroll.setPatrollId(patrollId);
                        uaPatroll.setPatrollStatus(patrollStatus);
                        uaPatroll.setPatrollTypeId(patrollTypeId);
                        uaPatroll.setSzcreateDate(szcreateDate);
                        // History rows carry "patrollHistory" while row 0 carries "patroll", so
                        // the photo request says which kind of row the id came from.
                        uaPatroll.setPatrollRelType("patrollHistory");
                        lv.add(uaPatroll);

                        }
                        lv_patroll = (ListView) PatrolHistoryList.this.findViewById(R.id.lv_patroll);
                        // A new adapter is set each time, so the list shows lv as just rebuilt.
                        lv_patroll.setAdapter(new MyApater());
                        lv_patroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view,
                                                    final int position, long id) {
                                // Rows with any other photo flag ignore taps. The id and rel type
                                // are read into final locals on the main thread before the worker
                                // thread starts.
                                if(lv.get(position).getPatrollHasPhoto().equals("1")){
                                    mWeiboDialog = WeiboDialogUtils
                                            .createLoadingDialog(PatrolHistoryList.this, "加载中...");
                                    final String itemId=lv.get(position).getId();
                                    final String patrollRelType=lv.get(position).getPatrollRelType();
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            getImage(itemId,patrollRelType);
                                        }
                                    }).start();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Malformed JSON is reported with the same connection failure toast as
                        // message 2.
                        Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 1:
                    try {
                        // Message 1 expects a JSON array of strings. For ["a","b"], the popup
                        // lists two rows, each image loaded from its id.
                        lv_item.clear();
                        JSONArray jsonArray = new JSONArray(responseObj);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String fileId = jsonArray.getString(i);
                            lv_item.add(fileId);
                        }
                        myImageApater.notifyDataSetChanged();

                        // A new focusable popup that wraps its content is made for every
                        // successful photo request, always with lv_patrol_item as its content.
                        mPopup = new PopupWindow(lv_patrol_item,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);

                        if (mPopup!=null) {
                            mPopup.setOutsideTouchable(true);
                            ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                            mPopup.setBackgroundDrawable(dw);
                            // The activity window is dimmed to 0.7 alpha while the popup is open
                            // and set back to 1 when the popup is dismissed, including by an
                            // outside touch.
                            WindowManager.LayoutParams params=getWindow().getAttributes();
                            params.alpha=0.7f;
                            getWindow().setAttributes(params);

                            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams params=getWindow().getAttributes();
                                    params.alpha=1f;
                                    getWindow().setAttributes(params);
                                }
                            });
                            final TextView tvCenter = (TextView) findViewById(R.id.patroll_tile);
                            // The popup appears just below the title view, raised by 5 pixels.
                            mPopup.showAsDropDown(tvCenter,0,-5);
                        }

                    } catch (JSONException e) {
                    }
                    // The loading dialog is closed even when parsing fails; in that case no popup
                    // appears.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;

                case 2:
                    // The null check covers failures from get, which runs before any loading
                    // dialog exists.
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patroll_list);

        // The intent must carry a UaPatroll under "uaPatroll"; without it, the calls below throw a
        // NullPointerException.
        m_uaPatroll = (UaPatroll) getIntent().getSerializableExtra("uaPatroll");
        m_uaPatroll.setPatrollRelType("patroll");
        m_uaPatroll.setId(m_uaPatroll.getPatrollId());
        lv = new ArrayList<UaPatroll>();
        lv_item = new ArrayList<String>();
        // The image adapter and its list exist before any message 1 can arrive, because every
        // popup reuses them.
        myImageApater = new MyImageApater();

        lv_patrol_item = new ListView(this);
        lv_patrol_item.setAdapter(myImageApater);

        // The request runs off the main thread because Android does not allow network access
        // there; results come back through handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                get();
            }
        }).start();
    }


    public void get(){
        responseObj ="";
        // Only patrollId is set. Because of serializeNulls, any field left null is still written
        // out as a JSON null.
        UaPatroll uaPatroll = new UaPatroll();
        uaPatroll.setPatrollId(m_uaPatroll.getPatrollId());
        Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        // The JSON text is appended as it is after "param=" to form the request body.
        String param = "param=" + gson.toJson(uaPatroll);
        try {
            URL realUrl = new URL(Constant.patrol_history_listUrl);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // 设置通用的请求属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");
            // Content-Length counts UTF-8 bytes, not characters, so each Chinese character in the
            // body adds 3.
            conn.setRequestProperty("Content-Length",String.valueOf(data.length));

            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();

            // Only HTTP 200 counts as success. Any other status, like an exception, ends in
            // message 2.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader resReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(),"utf8"));
                String line = "";
                // readLine drops line breaks, so the body is joined into one line, which still
                // parses as JSON.
                while((line = resReader.readLine()) != null){
                    responseObj = responseObj + line;
                }
                resReader.close();
                conn.disconnect();
                // Message 0 is sent only after responseObj holds the whole body.
                handler.sendEmptyMessage(0);
            } else {
                // The failure goes to the handler, which shows the Toast on the main thread.
                conn.disconnect();
                handler.sendEmptyMessage(2);
            }

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        }
    }

    MyImageApater myImageApater;
    /**
     * Same request shape as get, but sends the id and rel type to the photo URL and answers with
     * message 1.
     */
    public void getImage(String id,String patrollRelType){
        responseObj = "";
        UaPatroll uaPatroll = new UaPatroll();
        uaPatroll.setId(id);
        uaPatroll.setPatrollRelType(patrollRelType);
        Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        String param = "param=" + gson.toJson(uaPatroll);
        try {
            URL realUrl = new URL(Constant.patrol_desciUrl);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // 设置通用的请求属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length",String.valueOf(data.length));

            OutputStream outStream = conn.getOutputStream();
            outStream.write(data);
            outStream.flush();
            outStream.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader resReader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(),"utf8"));
                String line = "";
                while((line = resReader.readLine()) != null){
                    responseObj = responseObj + line;
                }
                resReader.close();
                conn.disconnect();
                handler.sendEmptyMessage(1);
            } else {
                conn.disconnect();
                handler.sendEmptyMessage(2);
            }

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the activity.
     */
    public void back(View view){
        this.finish();
    }
    /**
     * Adapter for the main list that reads lv directly. getItem returns null, so rows are read
     * from lv by position.
     */
    class MyApater extends BaseAdapter {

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

            View view;
            // Recycled row views are reused, and a new one is inflated only when none is passed
            // in.
            if(convertView == null){
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_patroll_item, null);
            }else{
                view = convertView;
            }
            TextView tv_patrollTypeId= (TextView)view.findViewById(R.id.tv_patrollTypeId);
            tv_patrollTypeId.setText(lv.get(position).getPatrollTypeId());
            TextView tv_patrollDesc= (TextView)view.findViewById(R.id.tv_patrollDesc);
            tv_patrollDesc.setText(lv.get(position).getPatrollDesc());
            TextView tv_patrollStatus= (TextView)view.findViewById(R.id.tv_patrollStatus);
            tv_patrollStatus.setText(lv.get(position).getPatrollStatus());
            TextView tv_patrollszcreateDate= (TextView)view.findViewById(R.id.tv_patrollszcreateDate);
            tv_patrollszcreateDate.setText(lv.get(position).getSzcreateDate());

            TextView tv_patroll_photo= (TextView)view.findViewById(R.id.tv_patroll_photo);
            // Uses the same photo flag test as the click handler, so the hint text matches which
            // rows respond to taps.
            if(lv.get(position).getPatrollHasPhoto().equals("1")){
                tv_patroll_photo.setText("点击查看异常图片");
            }else{
                tv_patroll_photo.setText("没有报损图片");
            }

            return view;
        }

    }
    /**
     * Adapter for the popup's photo list, with one row per id in lv_item.
     */
    class MyImageApater extends BaseAdapter {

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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if(convertView == null){
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_image_item, null);
            }else{
                view = convertView;
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.tv_img);
            // The bitmap comes from BizSeqForServiceUtil.getBitmap for the file id each time the
            // row is drawn, including when a view is reused.
            Bitmap bitmap = BizSeqForServiceUtil.getBitmap(lv_item.get(position));
            imageView.setImageBitmap(bitmap);

            return view;
        }

    }

}
