/*
 * Shows the loss records reported for one material code and, when a record with photos is tapped,
 * pops up a list of its images. onCreate reads the code from the intent and getData fetches the
 * records through the shared request helper. Replies are stored in responseObj and handed to the
 * main-thread handler by message number: 0 builds the record list, 1 builds the image popup and 2
 * reports a failure. Image requests run on a new thread in getImage, which uses HttpURLConnection
 * and reaches the UI only through the handler. Both adapters read the activity's lists directly,
 * so a list must be filled before its adapter is attached or notified.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.elrador.hibernate.UaMaterialLoss;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.HttpParams;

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

public class LossDetailActivity extends BaseActivity{
    private String m_action;
    private String m_username;
    private String responseObj="";//返回的接口数据
    /**
     * Loss records parsed by the last message 0; MyApater and the click listener read them by
     * position.
     */
    private List<UaMaterialLoss> lv;
    private ListView lv_losss;
    MyImageApater myImageApater;
    /**
     * Image strings from the last message 1, one per popup row; MyImageApater turns each into a
     * bitmap.
     */
    private List<String> lv_item;
    /**
     * Built in code rather than found in the layout because it is the content of the popup window;
     * this one instance is reused for every popup.
     */
    private ListView lv_loss_item;
    /**
     * A new window replaces this one each time message 1 arrives.
     */
    private PopupWindow mPopup;
    /**
     * Loading dialog opened when a record with photos is tapped; it stays null until the first
     * such tap, hence the null checks before closing it.
     */
    private Dialog mWeiboDialog;
    private Dialog mDialog;
    /**
     * Material whose losses are listed; it is sent as material_code.
     */
    private String materialCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loss_detail);
        super.onCreate(savedInstanceState);

        lv=new ArrayList<>();
        lv_item=new ArrayList<>();
        myImageApater=new MyImageApater();
        lv_loss_item=new ListView(this);
        lv_loss_item.setAdapter(myImageApater);

        // getStringExtra returns null when no "data" extra was given, and the value goes into the
        // request unchanged.
        materialCode=getIntent().getStringExtra("data");
        getData();
    }
    /**
     * Asks the server for this material's losses, sending the stored user id or an empty string if
     * none was saved. On success the body goes to responseObj and message 0 parses it; on failure
     * only the loading dialog is closed, so the list keeps what it showed before.
     */
    private void getData() {

        responseObj = "";

        SharedPreferences sharePre=getSharedPreferences("user",Context.MODE_PRIVATE);
        String userId=sharePre.getString("userId","");
        HttpParams httpParams=new HttpParams();
        httpParams.put("material_code",materialCode);
        httpParams.put("user_id",userId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, LossDetailActivity.this, Constant.material_lossInfoUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                if(mWeiboDialog !=null) WeiboDialogUtils.closeDialog(mWeiboDialog);
                 responseObj = response;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onfail(String response) {
                if(mWeiboDialog !=null) WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });

    }


    // 用于用户获取图片介绍
    public void getImage(String lossId) {
        // The body is appended line by line below, so it must start empty; line breaks are
        // dropped, which a JSON reply tolerates.
        responseObj = "";
        UaMaterialLoss loss=new UaMaterialLoss();
        loss.setLossId(lossId);
        // serializeNulls sends every unset field of the loss object as null next to lossId, and
        // pretty printing adds line breaks and spaces to the posted JSON.
        Gson gson=new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        String json=gson.toJson(loss);
        // The server receives the JSON as the value of the form field param.
        String param="param="+json;
        try {
            URL url = new URL(Constant.loss_desciUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length counts UTF-8 bytes, not characters: a Chinese character takes three
            // bytes, so "param=" plus two such characters is 12 bytes.
            byte[] data=param.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            // A Toast needs a Looper, which this worker lacks, so the failure is posted to the
            // handler.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                handler.sendEmptyMessage(2);
                return;
            }
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "utf8"));
            while ((line = in.readLine()) != null) {
                responseObj += line;
            }
            in.close();
            connection.disconnect();
            // Message 1 is sent only after the whole body is in responseObj, so the handler parses
            // a complete reply.
            handler.sendEmptyMessage(1);
        } catch (MalformedURLException e) {
            // Both failures map to message 2, which shows a toast and closes the loading dialog.
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * Posts the stored user id to the loss-list address and, on success, feeds the reply to
     * message 0 as getData does. It blocks on network I/O, so it must run off the main thread.
     */
    public void get() {
        responseObj = "";
        SharedPreferences sharePre=getSharedPreferences("user",Context.MODE_PRIVATE);
        String userId=sharePre.getString("userId","");
        UaMaterialLoss loss=new UaMaterialLoss();
        loss.setUserId(userId);
        Gson gson=new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
        String json=gson.toJson(loss);
        String param="param="+json;

        try {
            URL url = new URL(Constant.material_lossInfoUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection
                    .setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = param.getBytes("UTF-8");
            connection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.flush();
            // On a non-OK reply the toast is shown from this thread by first giving it a Looper;
            // Looper.loop then keeps the thread in that message loop.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                Looper.loop();
                return;
            }
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "utf8"));
            while ((line = in.readLine()) != null) {
                responseObj += line;
            }
            handler.sendEmptyMessage(0);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        }
    }



    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, the main thread; every UI change after a network reply goes through
     * it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    try {
                        // Old records are dropped first, so a reply without data leaves the list
                        // empty.
                        lv.clear();
                        JSONObject jsonO = new JSONObject(responseObj);
                        // This is a substring test on the whole text, so any occurrence of "data"
                        // passes; if the key is then missing or not an array, getJSONArray throws
                        // and the catch below ends the case.
                        if (!responseObj.contains("data")){

                            return;
                        }

                        JSONArray jsonArray=jsonO.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // Each missing key becomes an empty string, so every setter below
                            // receives a non-null string.
                            String lossId="";
                            if(jsonObject.has("lossId"))
                                lossId=jsonObject.getString("lossId");
                            String lossReason="";
                            if(jsonObject.has("lossReason"))
                                lossReason=jsonObject.getString("lossReason");
                            String materialType="";
                            if(jsonObject.has("materialType"))
                                materialType=jsonObject.getString("materialType");
                            String sizeType="";
                            if(jsonObject.has("sizeType"))
                                sizeType=jsonObject.getString("sizeType");
                            String description="";
                            if(jsonObject.has("description"))
                                description=jsonObject.getString("description");
                            String amount="";
                            if(jsonObject.has("amount"))
                                amount=jsonObject.getString("amount");
                            String materialHasPhoto="";
                            if(jsonObject.has("materialHasPhoto"))
                                materialHasPhoto=jsonObject.getString("materialHasPhoto");
                            // This local shadows the materialCode field, so each row shows the
                            // code from the reply rather than the one from the intent.
                            String materialCode="";
                            if(jsonObject.has("materialCode"))
                                materialCode=jsonObject.getString("materialCode");
                            String orgId="";
                            if(jsonObject.has("orgId"))
                                orgId=jsonObject.getString("orgId");
                            String stationId="";
                            if(jsonObject.has("stationId"))
                                stationId=jsonObject.getString("stationId");
                            String stationName="";
                            if(jsonObject.has("stationName"))
                                stationName=jsonObject.getString("stationName");
                            String szcreatedate="";
                            if(jsonObject.has("szcreatedate"))
                                szcreatedate=jsonObject.getString("szcreatedate");
                            UaMaterialLoss loss=new UaMaterialLoss();
                            loss.setLossId(lossId);
                            loss.setSizeType(sizeType);
                            loss.setStationName(stationName);
                            loss.setMaterialType(materialType);
                            loss.setOrgId(orgId);
                            loss.setLossReason(lossReason);
                            loss.setDescription(description);
                            loss.setAmount(amount);
                            loss.setMaterialCode(materialCode);
                            loss.setMaterialHasPhoto(materialHasPhoto);
                            loss.setSzcreatedate(szcreatedate);
                            lv.add(loss);
                        }

                        // A new adapter and click listener are attached on every message 0, so the
                        // list shows lv as just rebuilt.
                        lv_losss=(ListView) findViewById(R.id.lv_loss);
                        lv_losss.setAdapter(new MyApater());
                        lv_losss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only the value "1" means photos exist; any other value,
                                // including the empty default, makes the tap do nothing.
                                if(lv.get(position).getMaterialHasPhoto().equals("1")) {
                                    // Opened here on the main thread and closed by message 1 or 2
                                    // once getImage ends.
                                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(LossDetailActivity.this, "加载中...");
                                    final String lossId=lv.get(position).getLossId();
                                    // getImage blocks on network I/O, so each tap runs it on a new
                                    // thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getImage(lossId);
                                        }
                                    }).start();

                                }
                            }
                        });
                    }catch (JSONException e){

                    }
                    break;
                case 1:
                    try {
                        lv_item.clear();
                        // The image reply is a JSON array whose elements are read as strings; a
                        // two-element array gives two popup rows.
                        JSONArray jsonArray=new JSONArray(responseObj);
                        for (int i=0;i<jsonArray.length();i++){
                            lv_item.add(jsonArray.getString(i));
                        }
                        // The same adapter instance backs lv_loss_item, so notifying it makes the
                        // popup list show the new strings.
                        myImageApater.notifyDataSetChanged();
                        // The popup is focusable, and being outside-touchable with a background
                        // drawable lets a tap outside close it.
                        mPopup = new PopupWindow(lv_loss_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        if (mPopup != null) {
                            mPopup.setOutsideTouchable(true);
                            ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
                            mPopup.setBackgroundDrawable(cd);
                            WindowManager.LayoutParams lp = LossDetailActivity.this.getWindow().getAttributes();
                            // The activity window is shown at 70% opacity while the popup is open;
                            // the dismiss listener sets it back to full.
                            lp.alpha = 0.7f;
                            LossDetailActivity.this.getWindow().setAttributes(lp);
                            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams lp = LossDetailActivity.this.getWindow().getAttributes();
                                    lp.alpha = 1.0f;
                                    LossDetailActivity.this.getWindow().setAttributes(lp);
                                }
                            });
                            TextView title = (TextView) LossDetailActivity.this.findViewById(R.id.loss_tile);
                            try {
                                // Anchored under the title view and raised 5 pixels; if the
                                // activity's window token is no longer valid, BadTokenException is
                                // thrown and that case is ignored.
                                mPopup.showAsDropDown(title, 0, -5);
                            } catch (WindowManager.BadTokenException e) {

                            }


                        }
                    }catch (JSONException e){
                        Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    }
                    // Runs after both success and a parse failure; mWeiboDialog was set by the tap
                    // that started getImage.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                case 2:
                    if(mWeiboDialog !=null) WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Binds lv to list_loss_item rows; getItem returns null, so callers read records from lv by
     * position, as the click listener does.
     */
    class  MyApater extends BaseAdapter{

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
            // Rows are recycled, and every text view is set on each call so a reused view never
            // keeps another record's values.
            if(convertView==null)
                convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_loss_item,null);
               ((TextView)convertView.findViewById(R.id.tv_loss_materialCode)).setText(lv.get(position).getMaterialCode());
               ((TextView)convertView.findViewById(R.id.tv_loss_materialType)).setText(lv.get(position).getMaterialType());
               ((TextView)convertView.findViewById(R.id.tv_loss_lossReason)).setText(lv.get(position).getLossReason());
                ((TextView)convertView.findViewById(R.id.tv_loss_amount)).setText(lv.get(position).getAmount());
                ((TextView)convertView.findViewById(R.id.tv_loss_szcreatedate)).setText(lv.get(position).getSzcreatedate());
                ((TextView)convertView.findViewById(R.id.tv_loss_description)).setText(lv.get(position).getDescription());
                ((TextView)convertView.findViewById(R.id.tv_loss_station)).setText(lv.get(position).getStationName());
                TextView tv_photo = ((TextView)convertView.findViewById(R.id.tv_loss_photo));
                // Uses the same "1" rule as the click listener, so the label promises photos
                // exactly when a tap will load them.
                if(lv.get(position).getMaterialHasPhoto().equals("1"))
                     tv_photo.setText("点击查看报损图片");
                else tv_photo.setText("没有报损图片");
            return convertView;
        }
    }
    /**
     * Closes the activity; its single View parameter is the signature a layout onClick attribute
     * requires.
     */
    public void back(View v){
        finish();
    }
    /**
     * Renders lv_item as image rows in the popup list.
     */
    class MyImageApater extends BaseAdapter{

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row gets a new bitmap on every bind, so it never shows another
                // position's image.
                if (convertView == null)
                    convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_image_item, null);
                                        ((ImageView) convertView.findViewById(R.id.tv_img)).setImageBitmap(BizSeqForServiceUtil.getBitmap(lv_item.get(position)));




             return   convertView;
        }
    }
}
