/*
 * Shows one station's details and material list, and offers a navigation menu and a
 * contact-calling popup. onCreate reads the UaOrg and coordinates from the intent, builds the
 * navigation popup and calls httpMaterialList. Whether that first request succeeds or fails, a
 * worker thread then runs get, which posts the station request and leaves the body in responseObj.
 * On message 0 the main-thread handler parses that body, fills the labels, merges list with the
 * station's materialLst into lv and attaches MyApater. The navigation button does nothing until
 * that parse sets m_stationName, and the phone icon's popup exists only when the response carried
 * userAList.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.adapter.ManPhoneAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.ManPhone;
import com.elrador.clazz.WuMaMaterial;
import com.elrador.constants.Constant;
import com.elrador.hibernate.MaterialListCount;
import com.elrador.hibernate.UaOrg;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.Common;
import com.elrador.utils.CoodinateCovertor;
import com.elrador.utils.LngLat;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station extends BaseActivity {
    /**
     * Station received under the "uaOrg" extra; its getOrgId is sent by both requests, so it must
     * be present before httpMaterialList runs.
     */
    private UaOrg org;
    /**
     * Both coordinates stay as strings and are parsed only when a map entry is chosen.
     */
    private String m_laititude;
    private String m_longitude;
    /**
     * Contact popup, created in handler case 0 only when userAList parses to a non-null list, and
     * null otherwise.
     */
    private PopupWindow mPopup;
    private PopupWindow mNavPopup;
    /**
     * Labels for lv_nav_item. The item click handler compares the chosen label's text, so these
     * strings must match the branches in onItemClick exactly.
     */
    private List<String> lv_item;
    private ListView lv_nav_item;
    /**
     * Rows shown by MyApater, rebuilt from scratch on each message 0.
     */
    private List<MaterialListCount> lv;
    private ListView  lv_material;
    /**
     * Stays null until message 0 parses stationName; the navigation button checks it before
     * opening the menu.
     */
    private String m_stationName = null;
    /**
     * Mobile of the last entry in userLst, handed to MyClickListener.
     */
    private  String  m_Tel = null;
    /**
     * Response body of get, appended on the worker thread and read by handler case 0 on the main
     * thread.
     */
    private String responseObj = "";
    private TextView et_station_name;
    private TextView et_station_addr;
    private TextView et_station_field;
    private TextView et_station_user_count;
    private TextView et_station_material_count;
    private TextView et_user_name;
    private TextView et_user_mobile;

    /**
     * Filled by Station$$ViewBinder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.station_leibie)
    TextView stationLeibie;
    @Bind(R.id.station_xingzhi)
    TextView stationXingzhi;

    private ImageView  station_tel;
    private ListView lvMan;
    /**
     * Backing list for ManPhoneAdapter; it is cleared and refilled in handler case 0.
     */
    private List<ManPhone> manPhoneList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_material_info);

        // Must run before the handler writes to stationLeibie and stationXingzhi, which would
        // otherwise still be null.
        ButterKnife.bind(this);

        //获取传递参数
        Intent intent = getIntent();
        org = (UaOrg) intent.getSerializableExtra("uaOrg");

        m_laititude     = intent.getStringExtra("laititude");
        m_longitude     = intent.getStringExtra("longitude");

        // The adapter reads lv_item through getCount and getView, so labels added after setAdapter
        // still show as long as they exist before the popup is displayed.
        lv_item = new ArrayList<String>();
        lv_nav_item = new ListView(Station.this);
        lv_nav_item.setAdapter(new MyNavItemApater());
        lv_item.add("百度地图");
        lv_item.add("高德地图");
        lv_item.add("腾讯地图");
        lv_item.add("取消");
        // The last argument makes the popup focusable; its size wraps the list.
        mNavPopup = new PopupWindow(lv_nav_item, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
        ImageView nav = (ImageView) findViewById(R.id.station_nav);
        nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before message 0 has set m_stationName, a tap is ignored, so the map URIs never
                // get a null name.
                if(mNavPopup!=null&& m_stationName!=null){
                    mNavPopup.setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                    mNavPopup.setBackgroundDrawable(dw);
                    WindowManager.LayoutParams wl = getWindow().getAttributes();
                    // The window is dimmed to 0.7 while the menu is open, and the dismiss listener
                    // restores full opacity.
                    wl.alpha = 0.7f;
                    getWindow().setAttributes(wl);
                    mNavPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            WindowManager.LayoutParams wl = getWindow().getAttributes();
                            wl.alpha = 1f;
                            getWindow().setAttributes(wl);
                        }
                    });
                    // Anchored to the decor view so the menu appears at the bottom of the whole
                    // window.
                    mNavPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        lv_nav_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes lv_item directly because the same list backs
                // MyNavItemApater.
                String str = lv_item.get(position);
                if(str.equals("百度地图")){
                    openBaiduMap();
                }else if(str.equals("高德地图")){
                    openGaodeMap();
                }else if(str.equals("腾讯地图")){
                    openTencentMap();
                }else if(str.equals("取消")){
                    mNavPopup.dismiss();
                }
            }
        });

        et_station_name =(TextView) findViewById(R.id.station_name);
        et_station_addr =(TextView)findViewById(R.id.station_addr);
        et_station_field =(TextView)findViewById(R.id.station_field);
        et_station_user_count =(TextView)findViewById(R.id.station_user_count);
        et_station_material_count =(TextView)findViewById(R.id.station_material_count);
        et_user_name =(TextView)findViewById(R.id.station_username);
        et_user_mobile =(TextView)findViewById(R.id.station_usermobile);

        // Created before the request so handler case 0 can clear and refill it.
        lv = new ArrayList<MaterialListCount>();
        httpMaterialList();
    }

    /**
     * Materials from the first request. Handler case 0 reads them, and that only happens after
     * this list is filled, because the get thread starts at the end of the callback.
     */
    private List<WuMaMaterial> list = new ArrayList<WuMaMaterial>();
    private void httpMaterialList() {
        HttpParams params = new HttpParams();
        params.put("stationId", org.getOrgId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMaterialYqUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject respLst = new JSONObject(result);
                    // Without "data" the list keeps its contents. With it, the list is replaced,
                    // and a null parse result leaves it empty.
                    if(respLst.has("data")) {
                        List<WuMaMaterial>  wmaList = new Gson().fromJson(respLst.getJSONArray("data").toString(),new TypeToken<List<WuMaMaterial>>(){}.getType());
                        list.clear();
                        if(wmaList!=null){
                            list.addAll(wmaList);
                        }
                    }
                } catch (JSONException e) {
                    // Even after a parse error, control falls through to start get, so station
                    // details still load.
                    e.printStackTrace();
                }

                // get does blocking network I/O, so it runs on a new thread. Starting it on both
                // success and failure means the station page loads either way.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        get();
                    }
                }).start();
            }

            @Override
            public void onfail(String error) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        get();
                    }
                }).start();
            }
        });
    }

    private void openTencentMap(){
        // Both extras must parse as doubles. LngLat takes longitude first, and the result of
        // CoodinateCovertor.bd_decrypt supplies the coordinates for the URI.
        LngLat  ll = CoodinateCovertor.bd_decrypt(new LngLat(Double.parseDouble(m_longitude),Double.parseDouble(m_laititude)));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // tocoord lists latitude before longitude.
        String url = "qqmap://map/routeplan?type=drive&to="+m_stationName+"&tocoord="+ll.getLantitude()+","+ll.getLongitude();
        intent.setData(Uri.parse(url));
        // The URI is launched only if some activity can handle it; otherwise a toast is shown.
        if(intent.resolveActivity(getPackageManager())!=null){
            startActivity(intent);
        }else{
            Toast.makeText(this,"您尚未安装腾讯地图",Toast.LENGTH_LONG).show();
        }
    }

    //打开百度地图
    private void openBaiduMap(){
        if(Common.isAvilible(this,"com.baidu.BaiduMap")){
            try {
                // Unlike the other two map methods, this one uses the raw coordinates without
                // conversion. The string is parsed as an intent URI, and a parse failure is only
                // logged.
                Intent intent = Intent.getIntent("intent://map/direction?"+"destination=latlng:"+Double.parseDouble(m_laititude)+","+Double.parseDouble(m_longitude)+"|name:"+m_stationName+"&mode=driving&&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        }else {
            Toast.makeText(this,"您尚未安装百度地图",Toast.LENGTH_LONG).show();
            // Fallback: after the toast, the store page opens only if an activity resolves it.
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(intent.resolveActivity(getPackageManager())!=null){
                startActivity(intent);
            }
        }
    }

    //打开高德地图
    private void openGaodeMap(){
        // The conversion runs before the install check, so the coordinates must parse even on the
        // fallback path.
        LngLat  ll = CoodinateCovertor.bd_decrypt(new LngLat(Double.parseDouble(m_longitude),Double.parseDouble(m_laititude)));
        if(Common.isAvilible(this,"com.autonavi.minimap")){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String url = "amapuri://route/plan/?did=BGVIS2&dlat="+ll.getLantitude()+"&dlon="+ll.getLongitude()+"&dname="+m_stationName+"&dev=0&t=0";
            intent.setData(Uri.parse(url));  //将功能Scheme以URI的方式传入data
            // No resolveActivity check here; the launch relies on the isAvilible result.
            startActivity(intent);  //启动调用
        }else{
            Toast.makeText(this,"您尚未安装高德地图",Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if(intent.resolveActivity(getPackageManager())!=null){
                startActivity(intent);
            }
        }
    }

    public void back(View view){
        finish();
    }

    /**
     * Runs on a worker thread. Sends a form-encoded POST, then signals `handler` with 0 on HTTP
     * 200 and 1 on any other status or an exception.
     */
    public void get(){
        // The org id is concatenated without encoding, for example id 42 gives "param=42".
        String paramStr = "param="+ org.getOrgId();
        HttpURLConnection conn = null;
        try{
            URL url = new URL(Constant.station_materialUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            byte[] data = paramStr.getBytes("UTF-8");
            // The header is the UTF-8 byte length, so "param=42" gives 8.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));//header之Content-Length体

            //发送post请求参数
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(data);//输出参数
            outputStream.flush();
            // The body is fully written and closed before getResponseCode, which sends the request
            // and reads the status.
            outputStream.close();

            //200代表请求成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Read as UTF-8. readLine strips line terminators, so a multi-line body is joined
                // without separators.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(),"utf8"));
                String str = null;
                while ((str = br.readLine()) != null) {
                    responseObj = responseObj+ str;
                }
                br.close();

                // Posted only after the body is fully read, so handler case 0 sees complete text.
                handler.sendEmptyMessage(0);
            }else{
                // Message 1 shows the failure toast on the main thread.
                handler.sendEmptyMessage(1);
            }

        }catch(MalformedURLException e) {
            // Malformed URLs and I/O errors both collapse to message 1.
            handler.sendEmptyMessage(1);
        }catch(IOException e){
            handler.sendEmptyMessage(1);
        }finally{
            if(conn!=null){
                // Runs on every path, including after an exception.
                conn.disconnect();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread, so handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //数据加载请求结果
                    // Cleared first so a repeated message 0 does not duplicate rows.
                    lv.clear();
                    String totalResult = responseObj;
                    Log.e("JSONException===",totalResult);
                    try {
                        JSONObject respLst = new JSONObject(totalResult);
                        // uaStation and materialLst are required. A missing key throws, which
                        // skips everything below to the catch.
                        String respInfo = respLst.getString("uaStation");
                        String respMaterialInfo = respLst.getString("materialLst");


                        String userName = "";
                        String userMobile = "";
                        // userLst is optional. Each entry overwrites the labels and m_Tel, so with
                        // two users the second is shown; an empty array leaves them untouched.
                        if(respLst.has("userLst")){
                            String respUserInfo = respLst.getString("userLst");
                            JSONArray respUserInfoLst = new JSONArray(respUserInfo);
                            int  userLen = respUserInfoLst.length();
                            for (int i=0;i<userLen;i++){
                                JSONObject jsonUser = (JSONObject)respUserInfoLst.get(i);

                                userName = jsonUser.getString("userName");
                                userMobile = jsonUser.getString("userMobile");

                                et_user_name.setText("联系人："+userName);
                                et_user_mobile.setText("电话："+userMobile);
                                m_Tel = userMobile;
                            }
                        }
                        // The listener is attached whether or not userLst existed, so it may carry
                        // a null m_Tel.
                        station_tel = (ImageView)findViewById(R.id.station_tel);
                        station_tel.setOnClickListener(new MyClickListener(m_Tel));

                        // userAList is optional. A click on a list entry dismisses mPopup and
                        // opens the dialer with that contact's phone.
                        if(respLst.has("userAList")){
                            String userALst = respLst.getString("userAList");
                            List<ManPhone> userList = new Gson().fromJson(userALst, new TypeToken<List<ManPhone>>() {}.getType());
                            manPhoneList.clear();
                            if(userList!=null){
                                manPhoneList.addAll(userList);
                                lvMan = new ListView(Station.this);
                                lvMan.setAdapter(new ManPhoneAdapter(Station.this, R.layout.layout_man_phone,manPhoneList));
                                lvMan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mPopup.dismiss();
                                        Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+manPhoneList.get(position).getPhone()));
                                        // Starts the dial intent in a new task.
                                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(phoneIntent);
                                    }
                                });
                                mPopup = new PopupWindow(lvMan, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
                            }
                        }

                        // Both counts are required keys; a missing one aborts the rest of the
                        // update.
                        String userCount = respLst.getString("userCount");
                        String materialCounts = respLst.getString("materialCounts");


                        JSONArray respMaterialInfoLst = new JSONArray(respMaterialInfo);

                        JSONObject respJson = new JSONObject(respInfo);
                        String stationName = respJson.getString("stationName");
                        String addressDetail = respJson.getString("addressDetail");
                        // archValue and natureValue are required and set before m_stationName, so
                        // a missing one leaves navigation disabled.
                        stationLeibie.setText(respJson.getString("archValue"));
                        stationXingzhi.setText(respJson.getString("natureValue"));
                        String fieldId = "";
                        // fieldId is optional; its exception is swallowed and the label shows an
                        // empty string.
                        try{
                            fieldId = respJson.getString("fieldId");
                        }catch (JSONException e){

                        }

                        // Setting this enables the navigation button.
                        m_stationName = stationName;
                        et_station_name.setText(stationName);
                        et_station_addr.setText(addressDetail);
                        et_station_field.setText(fieldId);
                        et_station_user_count.setText(userCount);
                        et_station_material_count.setText(materialCounts);

                        // Rows from list come first. A null photo becomes "" and the position is a
                        // fixed "-". For example, 2 here plus 3 in materialLst give 5 rows, with
                        // indexes 0 and 1 from list.
                        for (int i=0;i<list.size();i++){
                            MaterialListCount obj = new MaterialListCount();
                            if(list.get(i).getMaterialPhoto()==null){
                                obj.setMaterialPhoto("");
                            }else {
                                obj.setMaterialPhoto(list.get(i).getMaterialPhoto());
                            }
                            obj.setMaterialTypeCode(list.get(i).getMaterialTypeCode());
                            obj.setPosition("-");
                            obj.setCount(list.get(i).getMaterialCount());
                            obj.setName(list.get(i).getMaterialNameStr());
                            obj.setDanwei(list.get(i).getAssistunitName());
                            lv.add(obj);
                        }
                        // Rows from materialLst follow with the count fixed at "1". Optional
                        // fields default to "", while name and position are required.
                        for (int i=0;i<respMaterialInfoLst.length();i++){
                            JSONObject jsonMaterial = (JSONObject)respMaterialInfoLst.get(i);

                            MaterialListCount obj = new MaterialListCount();

                            String materialName = jsonMaterial.getString("name");
                            String  position = jsonMaterial.getString("position");
                            String  materialPhoto ="";
                            String  materialTypeCode = "";
                            String  assistUnit = "";

                            if(jsonMaterial.has("materialPhoto")){
                                materialPhoto = jsonMaterial.getString("materialPhoto");
                            }
                            if(jsonMaterial.has("materialTypeCode")){
                                materialTypeCode = jsonMaterial.getString("materialTypeCode");
                            }
                            if(jsonMaterial.has("materialTypeCode")){
                                materialTypeCode = jsonMaterial.getString("materialTypeCode");
                            }
                            if(jsonMaterial.has("assistunit")){
                                assistUnit = jsonMaterial.getString("assistunit");
                            }
                            obj.setMaterialPhoto(materialPhoto);
                            obj.setMaterialTypeCode(materialTypeCode);
                            obj.setPosition(position);
                            obj.setCount("1");
                            obj.setDanwei(assistUnit);
                            obj.setName(materialName);
                            lv.add(obj);
                        }

                        // A new adapter and click listener are attached on each message 0.
                        lv_material= (ListView) findViewById(R.id.station_material_list);
                        MyApater mAdapater = new MyApater();
                        lv_material.setAdapter(mAdapater);
                        lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                MaterialListCount obj = lv.get(position);
                                // Only rows with a photo open MaterialUseInfoWebView, passing the
                                // row's type code. Rows built here never hold a null photo,
                                // because null is replaced by "".
                                if(!obj.getMaterialPhoto().equals("")){
                                    Intent intent = new Intent(Station.this,MaterialUseInfoWebView.class);
                                    intent.putExtra("materialTypeCode",obj.getMaterialTypeCode());
                                    startActivity(intent);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Labels already set before the failing key keep their new values; later
                        // steps, including the adapter, are skipped.
                        Log.e("JSONException===",e.toString());
                    }
                    break;
                case 1: //连接失败
                    Toast.makeText(getApplicationContext(),"连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads lv live, so a cleared list shows nothing until the adapter is reattached.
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

            View v = convertView;

            // Reuses a recycled row when available and inflates list_material_item only otherwise.
            if(v==null){
                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                v=mInflater.inflate(R.layout.list_material_item, null);
            }

            TextView name = (TextView)v.findViewById(R.id.tv_material_name);
            name.setText(lv.get(position).getName());

            TextView count = (TextView)v.findViewById(R.id.tv_material_count);
            // The unit is appended directly, for example count "3" and unit "kg" show "3kg".
            if(lv.get(position).getDanwei()!=null){
                count.setText(lv.get(position).getCount()+lv.get(position).getDanwei());
            }else{
                count.setText(lv.get(position).getCount());
            }

            TextView tv_position = (TextView)v.findViewById(R.id.tv_material_position);
            tv_position.setText(lv.get(position).getPosition());
            ImageView img = (ImageView) v.findViewById(R.id.image_material_photo);
            String imgUrl = lv.get(position).getMaterialPhoto();
            // An empty photo shows the launcher icon; otherwise Glide loads the relative path
            // appended to a fixed base URL.
            if(imgUrl.equals("")){
                img.setImageResource(R.drawable.ic_launcher);
            }else{
                Glide.with(Station.this).load("http://material-host.example:9999/material/"+imgUrl).into(img);
            }

            return v;
        }

    }
    class MyNavItemApater extends BaseAdapter {

        @Override
        public int getCount() {
            // Always the four labels added in onCreate.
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
            View v = convertView;
            if(v==null){
                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                v=mInflater.inflate(R.layout.list_task_clazz, null);
            }
            TextView name = (TextView)v.findViewById(R.id.item_task_clazz);
            name.setText(lv_item.get(position));

            return v;
        }

    }

    /**
     * Shows mPopup as a dropdown under station_tel, with the same dimming and restore as the
     * navigation menu. When mPopup is null (no userAList), a tap does nothing.
     */
    class MyClickListener implements View.OnClickListener {
        private String userMobile;

        public MyClickListener(String mobile) {
            userMobile = mobile;
        }

        @Override
        public void onClick(View v) {
            if(mPopup!=null){
                mPopup.setOutsideTouchable(true);
                ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
                mPopup.setBackgroundDrawable(dw);
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 0.7f;
                getWindow().setAttributes(wl);
                mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        wl.alpha = 1f;
                        getWindow().setAttributes(wl);
                    }
                });
                // Offset 5 pixels upward so the popup overlaps the icon's bottom edge.
                mPopup.showAsDropDown(station_tel,0,-5);
            }
        }

    }
}
