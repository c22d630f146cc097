/*
 * Runs a check-in screen. It loads a station's coordinates from the server using the "stationId"
 * intent extra, then starts periodic location updates and, on each fix, marks the user as inside
 * or outside a DISTANCE-metre circle around the station. MyLocationListener stores each accepted
 * fix and forwards it to mHandler, which sets the button text, marker, info window and circle; the
 * first fix after each start also zooms the map to fit both points. The button posts the current
 * coordinates to the sign endpoint. When location services are off, a dialog sends the user to
 * system settings and onActivityResult checks again.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.Point;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GPS_Presenter;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orientation events steer the my-location arrow, the click listener handles the check-in button,
 * and gpsSwitchState receives location-service on/off changes.
 */
public class GPSSignActivity extends GPSBaseActivity implements SensorEventListener, View.OnClickListener, GPSInterface {
    public TextView mTime_tv;
    private LocationClient client;
    private LocationClientOption mOption;
    private MyLocationListener myLocationListener;
    /**
     * Written only by MyLocationListener on accepted fixes; sign() sends these values, so a tap
     * before any fix sends 0.0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Whole-degree heading from the orientation sensor; applied to every my-location update.
     */
    private int mCurrentDirection = 0;
    /**
     * Starts at 0, so before the first fix it compares as within DISTANCE.
     */
    private double mDistance = 0;
    private float mZoomScale = 0f;
    private SensorManager mSensorManager;
    /**
     * Last raw orientation reading, used to suppress heading changes of at most one degree.
     */
    private Double lastX = 0.0;
    /**
     * Set only when the station request succeeds; null means the station is not loaded yet.
     */
    private LatLng mDestinationPoint;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private InfoWindow mInfoWindow;
    private MyLocationData locData;
    private TextView mDistance_tv;
    private RelativeLayout commit_bt;
    /**
     * Counts fixes handled since getLocationClientOption last reset it to 0; the map zooms only
     * when it reaches 1.
     */
    private int first = 0;
    /**
     * Receives the BDLocation messages sent by MyLocationListener; the clock Runnable is posted to
     * this same handler but runs as a callback and never reaches handleMessage.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("location===", "11111111");
            BDLocation bdLocation = (BDLocation) msg.obj;
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Until the station is known, every fix triggers another station request and skips the
            // range logic.
            if (mDestinationPoint == null) {
                httpStationGps();
                return;
            }
            mDistance = DistanceUtil.getDistance(mDestinationPoint, point);//得到当前点和目的地之间的距离

            // Increments only after the station is known, so an early fix without a station does
            // not use up the one-time zoom.
            first++;
            // Example: 320 m is within 500 and gives the arrive marker, yellow button and a hidden
            // user dot; 640 m gives the info window at the user, the neibu marker at the station
            // and a gray button.
            if (mDistance <= DISTANCE) {
                tv_daka.setText("上岗打卡");
                setTextOption(mDestinationPoint, "您已在上岗范围内", "#7ED321");
                setMarkerOptions(mDestinationPoint, R.mipmap.arrive_icon);
                commit_bt.setBackgroundDrawable(getResources().getDrawable(R.mipmap.restaurant_btbg_yellow));
                mBaiduMap.setMyLocationEnabled(false);
            } else {
                tv_daka.setText("外勤上岗");
                setTextOption(point, "您不在上岗范围之内", "#FF6C6C");
                setMarkerOptions(mDestinationPoint, R.drawable.neibu);
                commit_bt.setBackgroundDrawable(getResources().getDrawable(R.mipmap.restaurant_btbg_gray));
                mBaiduMap.setMyLocationEnabled(true);
            }
            // Zooming only on the first fix stops the camera from jumping back every five seconds
            // while the user pans.
            if (first == 1) {
                setMapZoomScale(point);
            }
        }
    };
    private LatLng mCenterPos;
    /**
     * Radius in metres, shared by the check-in test and the drawn circle.
     */
    private int DISTANCE = 500;
    /**
     * Resource id of the last marker drawn; setMarkerOptions redraws only when it changes, so
     * marker and circle are rebuilt only when the in/out state flips. Starting at 0 makes the
     * first call always draw.
     */
    private int lastIcon = 0;
    /**
     * At most one marker and one circle exist; these handles let each be removed before its
     * replacement is added.
     */
    private Overlay mMarkerOverlay;
    private Overlay mCircleOverlay;
    /**
     * Formats the time as HH:mm:ss and reposts itself every 1000 ms; started in init and removed
     * in onDestroy.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = sdf.format(curDate);
            mTime_tv.setText(str);
            mHandler.postDelayed(run, 1000);
        }
    };
    /**
     * Shared by both response callbacks; each reassigns it before reading it.
     */
    JSONObject jsonObject = null;
    /**
     * Loading dialog shared by the station request and the check-in request.
     */
    private Dialog mWeiboDialog = null;

    @Override
    public void gpsSwitchState(boolean gpsOpen) {
        if (gpsOpen) {
            getLocationClientOption();
        } else {
            if (this.client != null) {
                if (this.client.isStarted())
                    this.client.stop();
            }
            if (dialog == null) {
                showGPSDialog();
            } else {
                if (!dialog.isShowing()) {
                    showGPSDialog();
                }
            }
        }
    }

    @Override
    protected int getConentView() {
        // Calls the base class's RegisterBroadcast before handing back the layout id.
        RegisterBroadcast();
        return R.layout.activity_map;
    }

    private TextView tv_daka;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The map must exist before any location callback; the presenter and listener are created
        // before httpStationGps because its success path uses gps_presenter and
        // getLocationClientOption registers myLocationListener.
        initBaiduMap();
        tv_daka = findViewById(R.id.tv_daka);
        gps_presenter = new GPS_Presenter(this, this);
        myLocationListener = new MyLocationListener();
        httpStationGps();
        mHandler.post(run);//每秒刷新当前时间
        mDistance_tv = (TextView) findViewById(R.id.distance_tv);
        mTime_tv = (TextView) findViewById(R.id.arriver_timetv);
        commit_bt = (RelativeLayout) findViewById(R.id.arriver_bt);
        commit_bt.setOnClickListener(this);
        myTitle.setText("扫码上岗");
    }

    /**
     * get staion's location
     */
    private void httpStationGps() {
        // Closes any earlier loading dialog first, since this method can run again for every fix
        // while the station is unknown.
        if (mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(GPSSignActivity.this, "请稍后...");
        HttpParams params = new HttpParams();
        // Sent as given, which may be null; sign() reads the same extra.
        String id = getIntent().getStringExtra("stationId");
        params.put("stationId", id);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, GPSSignActivity.this, Constant.getStationUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    // Checks for the "data" text before parsing it. A missing "data" object or
                    // missing coordinate keys throws JSONException, which is swallowed, so
                    // location does not start.
                    if (response.contains("data")) {
                        JSONObject object = null;
                        try {
                            object = jsonObject.getJSONObject("data");
                            // Key strings are read exactly as spelled; sign() sends the coordinate
                            // back under the same "laititude" key.
                            String laititude = object.getString("laititude");
                            String longitude = object.getString("longitude");
                            mDestinationPoint = new LatLng(Double.valueOf(laititude), Double.valueOf(longitude));
                            // Location starts only once the destination exists, so range checks
                            // always have a target.
                            if (gps_presenter.gpsIsOpen(GPSSignActivity.this)) {
                                getLocationClientOption();//开启百度定位
                            } else {
                                showGPSDialog();//提示开启定位服务
                            }
                        } catch (JSONException e) {
                        }

                    }
                }
            }

            @Override
            public void onfail(String response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * init baidu map
     */
    private void initBaiduMap() {
        // The sensor manager obtained here is the one onResume and onStop register and unregister
        // with.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mMapView = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);//定位个人当前手机的位置
    }

    /**
     * set circle surrounding center you point
     */
    private void setCircleOptions() {
        // No circle is drawn until the station is known.
        if (mDestinationPoint == null) {
            return;
        }
        // The fill colour is ARGB with 0x40 alpha. The radius equals DISTANCE, so the circle shows
        // the check-in area. Each call replaces the previous circle.
        CircleOptions co = new CircleOptions().fillColor(0x4057FFF8).center(mDestinationPoint).
                stroke(new Stroke(1, 0xB6FFFFFF)).radius(DISTANCE);
        if (mCircleOverlay != null) {
            mCircleOverlay.remove();
        }
        mCircleOverlay = mBaiduMap.addOverlay(co);
    }


    /**
     * 开启定位
     */
    public void getLocationClientOption() {

        // Any running client is stopped. A new option set and a new LocationClient are built on
        // every call, with fixes every 5000 ms. The later setIsNeedLocationDescribe(false) call
        // overrides the earlier true.
        if (this.client != null)
            if (this.client.isStarted())
                this.client.stop();
        this.mOption = new LocationClientOption();
        this.mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        this.mOption.setCoorType("bd09ll");//设置坐标系
        this.mOption.setScanSpan(5 * 1000);//设置定位请求的时间间隔，单位ms
        this.mOption.setIsNeedAddress(true);
        this.mOption.setIsNeedLocationDescribe(true);//设置是否需要位置描述，true,需要
        this.mOption.setNeedDeviceDirect(true);//设置是否需要设备方向
        this.mOption.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        this.mOption.setIgnoreKillProcess(true);//设置stop时是否不杀死定位进程
        this.mOption.setIsNeedLocationDescribe(false);
        this.mOption.setIsNeedLocationPoiList(false);
        this.mOption.SetIgnoreCacheException(false);
        this.mOption.setOpenGps(true);//设置是否开启GPS
        this.mOption.setIsNeedAltitude(false);//设置是否需要海拔高度
        this.client = new LocationClient(this);
        this.client.setLocOption(this.mOption);//设置百度地图定位信息
        this.client.registerLocationListener(this.myLocationListener);//注册百度地图定位监听
        this.client.start();//开启百度地图定位
        // Resets the fix counter so the first fix from this client zooms the map again.
        first = 0;
    }

    /**
     * set textOs value
     *
     * @param ll
     * @param text
     * @param color
     */
    private void setTextOption(LatLng ll, String text, String color) {
        // A null anchor leaves any existing info window unchanged.
        if (ll == null) {
            return;
        }
        // Hides the previous window so only one label shows at a time.
        if (mInfoWindow != null) {
            mBaiduMap.hideInfoWindow();
        }
        TextView popu = new TextView(getApplicationContext());
        popu.setBackgroundResource(R.mipmap.map_textbg);
        popu.setPadding(0, 23, 0, 0);
        popu.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        popu.setTextSize(14);
        popu.setGravity(Gravity.CENTER);
        popu.setText(text);
        // The colour is parsed from a hex string such as "#7ED321".
        popu.setTextColor(Color.parseColor(color));

        // The third argument is the vertical offset handed to InfoWindow, which lifts the label
        // away from its anchor.
        mInfoWindow = new InfoWindow(popu, ll, 170);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * @param point
     */
    private void setMarkerOptions(LatLng point, int resId) {
        if (point == null) {
            return;
        }
        // The in-range and out-of-range paths pass different resource ids, so this early return
        // skips redraws while the state stays the same.
        if (lastIcon == resId) {
            Log.e("icon===", resId + "====" + lastIcon);
            return;
        }
        // The circle is redrawn together with the marker, which keeps both in step.
        setCircleOptions();
        Log.e("icon===", "2222222222");
        lastIcon = resId;
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        if (mMarkerOverlay != null) {
            mMarkerOverlay.remove();
        }
        mMarkerOverlay = mBaiduMap.addOverlay(option);
    }

    /**
     * set map display Range
     *
     * @param point
     */
    private void setMapZoomScale(LatLng point) {
        // getZoomScale must run first because it sets mCenterPos. With a station, the camera
        // centres on the midpoint between user and station; without one, it centres on the user.
        if (mDestinationPoint == null) {
            mZoomScale = getZoomScale(point);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, mZoomScale);
            mBaiduMap.animateMapStatus(update);
        } else {
            mZoomScale = getZoomScale(point);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(mCenterPos, mZoomScale);
            mBaiduMap.animateMapStatus(update);
        }
    }

    /**
     * get zoom level fitting both your location and destination point
     *
     * @param point
     * @return
     */
    private float getZoomScale(LatLng point) {

        // At least one of point and mDestinationPoint must be non-null, or get(0) below throws.
        List<Double> longitudes = new ArrayList<>();//经度数组
        List<Double> latitudes = new ArrayList<>();//纬度数组

        if (point != null) {
            longitudes.add(point.longitude);
            latitudes.add(point.latitude);
        }
        if (mDestinationPoint != null) {
            longitudes.add(mDestinationPoint.longitude);
            latitudes.add(mDestinationPoint.latitude);
        }

        double maxLongitude = longitudes.get(0);//最大经度
        double minLongitude = longitudes.get(0);//最小经度
        double maxLatitude = latitudes.get(0);//最大纬度
        double minLatitude = latitudes.get(0);//最小纬度

        // get max/min longitude
        for (int i = 0; i < longitudes.size(); i++) {
            maxLongitude = Math.max(maxLongitude, longitudes.get(i));
            minLongitude = Math.min(minLongitude, longitudes.get(i));
        }

        // get max/min latitude
        for (int i = 0; i < latitudes.size(); i++) {
            maxLatitude = Math.max(maxLatitude, latitudes.get(i));
            minLatitude = Math.min(minLatitude, latitudes.get(i));
        }

        // This is the diagonal of the bounding box, truncated to whole units; with a single point
        // it is 0.
        int distance = (int) getDistance(new LatLng(maxLatitude, maxLongitude), new LatLng(
                minLatitude, minLongitude));//外接矩形对角线的长度
        mCenterPos = new LatLng((maxLatitude + minLatitude) / 2,
                (maxLongitude + minLongitude) / 2);//外接矩形的中心
        // The 18 entries match the loop bound below. The first entry smaller than the diagonal
        // picks the level: for 800, index 13 (500) gives 17; for 3,000,000, index 0 gives 4; for
        // 0, no entry is smaller, the loop ends at 18 and the result is 22.
        int[] levelDistances = {2500000, 2000000, 1000000, 500000, 200000, 100000, 50000, 25000,
                20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};//各级缩放对应的距离
        int i;
        for (i = 0; i < 18; i++) {
            if (levelDistances[i] < distance) {
                break;
            }
        }

        return i + 4;
    }

    /**
     * Converts both coordinates to planar points with CoordUtil and measures between them; returns
     * -1 if either input is null or a conversion yields null.
     */
    public double getDistance(LatLng startLatLng, LatLng endLatLng) {

        double distance = -1;
        if ((startLatLng == null) || (endLatLng == null)) {
            return distance;
        }
        Point startPoint = CoordUtil.ll2point(startLatLng);//经纬度转为平面坐标
        Point endPoint = CoordUtil.ll2point(endLatLng);

        if (startPoint != null && endPoint != null) {
            distance = CoordUtil.getDistance(startPoint, endPoint);
        }

        return distance;
    }

    @Override
    //传感器数据改变
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor, DATA_X is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Example: 10.0 to 10.8 changes nothing but stores 10.8; a later 12.0 differs by 1.2 and
        // updates the arrow. Before the first fix this sends latitude and longitude 0.0.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // Stored on every event, so steady drift of under one degree per event never moves the
        // arrow.
        lastX = x;
    }

    @Override
    //传感器数据精度改变
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arriver_bt) {
            // Both branches send the check-in, so the attempt goes out whatever the distance and
            // the server's reply decides the outcome.
            if (mDistance <= DISTANCE) {
                sign(getIntent().getStringExtra("stationId"));
            } else {
                sign(getIntent().getStringExtra("stationId"));
            }
        }
    }

    /**
     * 用户上岗接口
     *
     * @param sId
     */
    private void sign(String sId) {
        // Opens a new loading dialog; login name and org id default to "" when not stored. The
        // coordinates are sent as strings made from doubles, such as "31.2304".
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(GPSSignActivity.this, "请稍后...");
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        sp.getString("userId", "");
        String orgId = sp.getString("orgId", "");
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("longitude", mCurrentLon + "");
        params.put("laititude", mCurrentLat + "");
        params.put("stationId", sId);
        params.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, GPSSignActivity.this, Constant.upSignUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    // An unparsable reply shows the retry toast.
                    jsonObject = null;
                    ToastUtil.showLongToast("上岗失败,请稍后重试");
                }
                if (jsonObject != null) {
                    if (response.contains("header")) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = jsonObject.getJSONObject("header");
                        } catch (JSONException e) {
                        }
                        if (jsonObject1 != null) {
                            // The header's errormsg decides the outcome; a value other than "0" to
                            // "3", or a missing header or key, ends silently.
                            if (response.contains("errormsg")) {
                                try {
                                    String errormsg = jsonObject1.getString("errormsg");
                                    switch (errormsg) {
                                        case "0":
                                            SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                                            editor.putString("zaigang", "0");
                                            // commit writes synchronously, so the flag is saved
                                            // before finish closes the screen.
                                            editor.commit();//在岗状态，0为在岗
                                            ToastUtil.showLongToast("上岗成功");
                                            finish();
                                            break;
                                        case "1":
                                            ToastUtil.showLongToast("上岗失败");
                                            break;
                                        case "2":
                                            ToastUtil.showLongToast("失败：二维码不合法");
                                            break;
                                        case "3":
                                            ToastUtil.showLongToast("失败：用户不属于该机构");
                                            break;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onfail(String response) {
                // A network failure closes the dialog and asks the user to retry.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                ToastUtil.showLongToast("上岗失败,请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A NullPointerException in any step ends the remaining cleanup silently; super.onDestroy
        // still runs.
        try {
            if (myLocationListener != null && this.client != null) {
                this.client.unRegisterLocationListener(this.myLocationListener);
            }
            if (this.client != null) {
                if (this.client.isStarted()) {
                    this.client.stop();
                }
            }
            if (gps_presenter != null) {
                gps_presenter.onDestroy();
            }
            mMapView.onDestroy();//销毁地图
            mMapView = null;
            // Removes only the clock Runnable; pending location messages are not cleared.
            mHandler.removeCallbacks(run);
        } catch (NullPointerException e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {//当重新回到这个界面的时候
        super.onResume();
        mMapView.onResume();//重新加载地图
        // Registered here and unregistered in onStop, not onPause.
        mSensorManager.registerListener(GPSSignActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);//注册方向传感器监听
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(GPSSignActivity.this);
    }

    /**
     * Accepts only GPS, network and offline fix types and drops all other results. It updates the
     * shared coordinates and the my-location layer, then passes the location to mHandler for the
     * range logic.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("location===", "22222222");
            int locType = location.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) {
                return;
            }
            mCurrentLat = location.getLatitude();//获取当前经纬度
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder()
                    .direction(mCurrentDirection).latitude(location.getLatitude())//设置定位数据，包含方向，纬度，经度
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);
            //改变定位图标
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, null));
            // Handing the fix to mHandler makes the range logic and view updates run on that
            // handler's thread.
            Message msg = new Message();
            msg.obj = location;
            mHandler.sendMessage(msg);
        }
    }


//-------------------------------------------------GPS定位部分----------------------------

    private GPS_Presenter gps_presenter;
    /**
     * The dialog object is created once and reused; its content view is inflated again on every
     * show.
     */
    Dialog dialog;
    View inflate;
    TextView meg, ok, cancle;


    /**
     * The prompt cannot be cancelled, and only the ok button is wired. It dismisses the dialog and
     * opens the system location settings with request code 0.
     */
    public void showGPSDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        this.inflate = LayoutInflater.from(this).inflate(
                R.layout.layout_dialog_confirm2, null);
        this.meg = ((TextView) this.inflate
                .findViewById(R.id.tv_confirm_message));
        this.ok = ((TextView) this.inflate.findViewById(R.id.btn_ok));
        this.dialog.setCancelable(false);
        this.dialog.setContentView(this.inflate);
        this.ok.setText("开启");
        this.meg.setText("手机系统的定位服务未开启，无法定位。");
        this.dialog.show();
        this.ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GPSSignActivity.this.dialog.dismiss();
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                GPSSignActivity.this.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 returns from the settings screen. If location is still off, the prompt shows
        // again, so the screen stays blocked until the user enables location.
        switch (requestCode) {
            case 0:
                if (gps_presenter.gpsIsOpen(GPSSignActivity.this)) {
                    getLocationClientOption();
                } else {
                    showGPSDialog();
                }
                break;
        }


    }
}
