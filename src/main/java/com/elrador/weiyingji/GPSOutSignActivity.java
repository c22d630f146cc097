/*
 * Drives a map screen for leaving a station: it fetches the station's coordinates, tracks the
 * device with repeated location fixes and lets the user submit a sign-out. httpStationGps sets
 * mDestinationPoint and then starts location, or asks for location services first. Each accepted
 * fix goes from MyLocationListener through mHandler, which measures the distance to the station
 * and redraws the label, marker, circle and button style for inside or outside the range. The
 * compass sensor turns the my-location arrow between fixes. sign() posts the last stored
 * coordinates and finishes the screen on success.
 */
package com.elrador.weiyingji;

import android.app.Activity;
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

public class GPSOutSignActivity extends GPSBaseActivity implements
        SensorEventListener, View.OnClickListener, GPSInterface {
    /**
     * Radius in metres for the circle and for the in-range check against mDistance, which
     * DistanceUtil reports in metres.
     */
    private int DISTANCE = 500;// 离岗范围
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Last accepted fix, written by MyLocationListener and read by onSensorChanged and sign();
     * both stay 0.0 until the first accepted fix.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationData locData;
    private int mCurrentDirection = 0;
    /**
     * Midpoint of the device and the station, written as a side effect of getZoomScale and read
     * right after it by setMapZoomScale.
     */
    private LatLng mCenterPos;
    private LatLng mDestinationPoint;
    /**
     * Metres from the station to the last handled fix; it stays 0.0 until the handler has both a
     * station point and a fix.
     */
    private double mDistance = 0.0;
    private float mZoomScale = 0.0f;
    private InfoWindow mInfoWindow;
    /**
     * Previous compass reading, compared with each new one so that small changes do not rebuild
     * the location data.
     */
    private Double lastX = 0.0;
    private TextView mDistance_tv;
    public TextView mTime_tv;
    private RelativeLayout commit_bt;
    private LocationClientOption mOption;
    private LocationClient client;
    Dialog dialog;
    View inflate;
    private GPS_Presenter gps_presenter;
    private MyLocationListener myLocationListener = null;
    TextView meg, ok, cancle;
    private TextView tv_daka;

    // 传感器管理器
    private SensorManager mSensorManager;

    @Override
    protected int getConentView() {
        RegisterBroadcast();
        return R.layout.activity_map;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initBaiduMap();
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        gps_presenter = new GPS_Presenter(this, this);
        myLocationListener = new MyLocationListener();
        httpStationGps();
        // Posting instead of calling run directly defers the first clock tick until after init
        // returns, by which time mTime_tv below has been looked up.
        mHandler.post(run); // 注意不能在子线程中创建并发送Handler消息
        mDistance_tv = (TextView) findViewById(R.id.distance_tv);
        mTime_tv = (TextView) findViewById(R.id.arriver_timetv);
        commit_bt = (RelativeLayout) findViewById(R.id.arriver_bt);
        commit_bt.setOnClickListener(this);
        myTitle.setText("扫码离岗");
    }

    /*
     * 获取站点经纬度
     */
    JSONObject jsonObject = null;

    /**
     * The loading dialog is closed in both callbacks. The station point is set only when the body
     * parses, contains "data" and has numeric "laititude" and "longitude" strings; otherwise
     * mDestinationPoint keeps its old value and location is not started.
     */
    private void httpStationGps() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        HttpParams params = new HttpParams();
        // The station id comes from the launching Intent's "stationId" extra.
        params.put("stationId", getIntent().getStringExtra("stationId"));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getStationUrl, params, new CallBackLinstener() {

            @Override
            public void onsuccess(String jsonString) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                }
                if ((jsonObject != null) && (jsonString.contains("data")))
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String laititude = data.getString("laititude");
                        String longitude = data.getString("longitude");
                        mDestinationPoint = new LatLng(Double.valueOf(laititude), Double.valueOf(longitude));
                        // Location starts only once the station point is known, so the handler can
                        // measure a distance on every fix.
                        if (gps_presenter.gpsIsOpen(GPSOutSignActivity.this)) {
                            getLocationClientOption();
                        } else {
                            showGPSDialog();

                        }
                    } catch (JSONException | NumberFormatException e) {
                    }

            }

            @Override
            public void onfail(String errorMsg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Must run before anything touches mBaiduMap or mSensorManager, which is why init calls it
     * first.
     */
    private void initBaiduMap() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mMapView = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
    }

    /**
     * 设置圆圈
     */
    private void setCircleOptions() {
        // With no station point there is nothing to center the circle on, so no overlay is drawn.
        if (mDestinationPoint == null) {
            return;
        }
        CircleOptions ooCircle = new CircleOptions().fillColor(0x4057FFF8).center(mDestinationPoint)
                .stroke(new Stroke(1, 0xB6FFFFFF)).radius(DISTANCE);
        // Only one circle is kept: the previous overlay is removed before the new one is added.
        if (mCircleOverlay != null)
            mCircleOverlay.remove();
        mCircleOverlay = mBaiduMap.addOverlay(ooCircle);
    }

    /**
     * 开始定位
     */
    public void getLocationClientOption() {

        // Each call builds a new client; any running one is stopped first so two clients never
        // deliver fixes at once.
        if (client != null && client.isStarted())
            client.stop();
        mOption = new LocationClientOption();
        // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 可选，默认gcj02，设置返回的定位结果坐标系
        mOption.setCoorType("bd09ll");

        // 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        mOption.setScanSpan(5000);

        // 可选，设置是否需要地址信息，默认不需要
        mOption.setIsNeedAddress(true);

        // 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation中获得当前位置?“在哪里附近”
        mOption.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要设备方向结果
        mOption.setNeedDeviceDirect(true);
        // 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        mOption.setLocationNotify(true);
        // 可选，stop时不杀死定位服务进程
        mOption.setIgnoreKillProcess(true);
        // 关闭位置语义化结果
        mOption.setIsNeedLocationDescribe(false);
        // 不需要POI结果
        mOption.setIsNeedLocationPoiList(false);
        // 可选，默认false，设置是否收集CRASH信息，默认收集
        mOption.SetIgnoreCacheException(false);
        // 可选，默认false，设置是否开启gps
        mOption.setOpenGps(true);
        // 可选，默认false，设置定位时是否需要海拔信息，默认不需要，除?可以保证定位成功概率外，没?特殊需要，不要开启这个选项，会增加rg
        mOption.setIsNeedAltitude(false);
        // Fixes arrive about every 5000 ms in bd09ll coordinates. Of the two location-describe
        // settings above, the later false one is the one in effect.
        client = new LocationClient(this);
        client.setLocOption(mOption);
        client.registerLocationListener(myLocationListener);
        client.start();
        // Resetting the fix counter makes the first fix after each (re)start zoom the map again.
        first = 0;
    }

    /**
     * 设置文字覆盖
     *
     * @param latlng
     * @param text
     */
    private void setTextOption(LatLng latlng, String text, String color) {
        if (latlng == null) {
            return;
        }

        // A single info window is shown at a time; the old one is hidden before the new label is
        // shown.
        if (mInfoWindow != null)
            mBaiduMap.hideInfoWindow();

        TextView button = new TextView(getApplicationContext());
        button.setBackgroundResource(R.mipmap.map_textbg);
        button.setPadding(0, 23, 0, 0);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));

        // 设置显示位置
        mInfoWindow = new InfoWindow(button, latlng, 170);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 添加标记
     *
     * @param latlng   坐标
     * @param drawable 标记图标
     */
    private int lastIcon = 0;
    private Overlay mCircleOverlay;
    private Overlay mMarkerOverlay;

    private void setMarkerOptions(LatLng latlng, int drawable) {
        if (latlng == null) {
            return;
        }
        // The marker and circle are rebuilt only when the icon changes, that is, when the device
        // crosses the range boundary, not on every fix.
        if (lastIcon == drawable) {
            Log.e("icon===", drawable + "====" + lastIcon);
            return;
        }

        // The circle is added together with each new marker. The circle and marker added
        // earlier are removed first.
        setCircleOptions();
        Log.e("icon===", "2222222222");
        lastIcon = drawable;
        BitmapDescriptor b = BitmapDescriptorFactory.fromResource(drawable);
        MarkerOptions mark = new MarkerOptions().position(latlng).icon(b);
        // 在BaiduMap对象中添加Marker
        if (mMarkerOverlay != null)
            mMarkerOverlay.remove();
        mMarkerOverlay = mBaiduMap.addOverlay(mark);
    }

    /**
     * 设置地图缩放
     */
    private void setMapZoomScale(LatLng myLocation) {
        // 获取缩放比例
        if (mDestinationPoint == null) {
            mZoomScale = getZoomScale(myLocation);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLocation, mZoomScale));
        } else {
            mZoomScale = getZoomScale(myLocation);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mCenterPos, mZoomScale));
        }

    }

    /**
     * 获取地图缩放比例
     *
     * @return
     */
    private float getZoomScale(LatLng myLocation) {
        List<Double> listLong = new ArrayList();
        List<Double> listLat = new ArrayList();
        if (myLocation != null) {
            listLong.add(myLocation.longitude);
            listLat.add(myLocation.latitude);
        }

        if (mDestinationPoint != null) {
            listLong.add(mDestinationPoint.longitude);
            listLat.add(mDestinationPoint.latitude);
        }

        // At least one of the two points must be non-null; this reads the first entry without
        // checking.
        double maxLong = listLong.get(0);
        double minLong = listLong.get(0);
        double maxLat = listLat.get(0);
        double minLat = listLat.get(0);
        for (int i = 0; i < listLong.size(); i++) {
            maxLong = Math.max(maxLong, listLong.get(i));
            minLong = Math.min(minLong, listLong.get(i));
        }
        for (int i = 0; i < listLat.size(); i++) {
            maxLat = Math.max(maxLat, listLat.get(i));
            minLat = Math.min(minLat, listLat.get(i));
        }

        int distance = (int) getDistance(new LatLng(maxLat, maxLong), new LatLng(minLat, minLong));
        mCenterPos = new LatLng((maxLat + minLat) / 2, (maxLong + minLong) / 2);
        /** 按两点距离选取缩放级别，距离越大级别越小 */
        int size[] = {2500000, 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000,
                500, 100, 50, 20, 0};
        // i counts the leading table entries that are at least the distance, and the i < 18 check
        // keeps the index inside the table. For 300 m, the 14 entries down to 500 pass and 100
        // stops the loop, so the zoom is 18. For 1500 m it stops at 1000 with i = 12, giving 16.
        // For 0 m or the -1 from getDistance, all 18 entries pass, giving 22.
        int i = 0;
        while (i < 18 && size[i] >= distance) {
            i++;
        }
        return i + 4;

    }

    /**
     * 计算两点距离
     *
     * @param ll1
     * @param ll2
     * @return
     */
    public double getDistance(LatLng ll1, LatLng ll2) {
        double distance = -1;// 默认-1
        if (ll1 != null && ll2 != null) {
            Point p1 = CoordUtil.ll2point(ll1);
            Point p2 = CoordUtil.ll2point(ll2);
            if (p1 != null && p2 != null) {
                distance = CoordUtil.getDistance(p1, p2);
            }
        }

        return distance;
    }

    /**
     * 方向改变时的回调方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, values[0] is the azimuth in degrees, used as the arrow
        // direction.
        double x = event.values[SensorManager.DATA_X];

        // The location data is rebuilt only when the heading moves by more than one degree. lastX
        // is updated on every event, so this compares consecutive readings, not the last applied
        // one.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // 构造定位数据
            locData = new MyLocationData.Builder().direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
        }
        // 记录上次的值
        lastX = x;
    }

    @Override
    public void gpsSwitchState(boolean gpsOpen) {
        if (gpsOpen) {
            getLocationClientOption();
        } else {
            if (client != null) {
                if (client.isStarted())
                    client.stop();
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
    public void onClick(View v) {
        if (v.getId() == R.id.arriver_bt) {
            // Both branches submit, so sign-out is sent whether or not the device is inside
            // DISTANCE; the distance only changes what the handler shows.
            if (mDistance <= DISTANCE) {
                sign();
            } else {
                sign();
            }
        }
    }

    /**
     * Sends the stored loginName and the last accepted coordinates to the leave-sign URL. Success
     * means the response text contains "true"; it then stores "zaigang" = "1" in the "user"
     * preferences and closes the screen.
     */
    private void sign() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(GPSOutSignActivity.this, "请稍后...");
        SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        String userId = sp.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("out_longitude", mCurrentLon + "");
        params.put("out_laititude", mCurrentLat + "");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.leaveSignUrl, params, new CallBackLinstener() {

            @Override
            public void onsuccess(String jsonString) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                if (jsonString.contains("true")) {
                    SharedPreferences sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("zaigang", "1");
                    // commit() writes the preference synchronously, so it is saved before finish()
                    // runs.
                    edit.commit();
                    ToastUtil.showLongToast("您已离岗");
                    GPSOutSignActivity.this.finish();

                } else {
                    ToastUtil.showLongToast("离岗失败");
                }
            }

            @Override
            public void onfail(String errorMsg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                ToastUtil.showLongToast("离岗失败,请稍后重试");
            }
        });
    }

    /**
     * Counts fixes handled since the last location start; only the first one triggers a zoom.
     */
    private int first = 0;

    /**
     * 定位监听
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.e("location===", "11111111");
            BDLocation bdLocation = (BDLocation) msg.obj;
            LatLng currentLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Until the station point is known, each fix sends the station request again instead
            // of being drawn.
            if (mDestinationPoint == null) {
                httpStationGps();
                return;
            }
            // 计算距离自己当前位置该站点的距离
            mDistance = DistanceUtil.getDistance(mDestinationPoint, currentLatLng);
            first++;
            // Inside the radius, the green label sits on the station and the my-location layer is
            // hidden. Outside, the red label follows the device and the layer is shown, so the
            // user sees both positions.
            if (mDistance <= DISTANCE) {
                tv_daka.setText("离岗打卡");
                setTextOption(mDestinationPoint, "您在离岗范围内", "#7ED321");
                setMarkerOptions(mDestinationPoint, R.mipmap.arrive_icon);
                commit_bt.setBackgroundDrawable(getResources().getDrawable(R.mipmap.restaurant_btbg_yellow));
                mBaiduMap.setMyLocationEnabled(false);
            } else {
                tv_daka.setText("外勤离岗");
                setTextOption(currentLatLng, "您不在离岗范围之内", "#FF6C6C");
                setMarkerOptions(mDestinationPoint, R.drawable.neibu);
                commit_bt.setBackgroundDrawable(getResources().getDrawable(R.mipmap.restaurant_btbg_gray));
                mBaiduMap.setMyLocationEnabled(true);
            }

            // 设置地图缩放
            if (first == 1) {
                setMapZoomScale(currentLatLng);
            }
        };
    };

    private Dialog mWeiboDialog = null;

    /**
     * 获取当前时间
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            mTime_tv.setText(sdf.format(curDate));
            GPSOutSignActivity.this.mHandler.postDelayed(run, 1000);
        }
    };

    /**
     * 监听地位位置改变
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("location===", "22222222");
            int locType = location.getLocType();
            // Only GPS, network and offline fixes are accepted; any other result type is dropped
            // without touching the stored position.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            locData = new MyLocationData.Builder().direction(mCurrentDirection)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // NORMAL mode draws the location without moving the map, and true shows the direction
            // arrow from mCurrentDirection.
            mBaiduMap.setMyLocationConfiguration(
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

            // Drawing the station state happens in mHandler, so each accepted fix is passed on as
            // the message object.
            Message msg = new Message();
            msg.obj = location;
            mHandler.sendMessage(msg);

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: detach the listener, stop the client, release the presenter and map,
        // then end the clock loop. A NullPointerException is caught so that super.onDestroy()
        // still runs.
        try {
            if (myLocationListener != null && client != null) {
                client.unRegisterLocationListener(myLocationListener);
            }
            if (client != null) {
                if (client.isStarted())
                    client.stop();
            }
            if (gps_presenter != null) {
                gps_presenter.onDestroy();
            }

            mMapView.onDestroy();
            mMapView = null;
            mHandler.removeCallbacks(run);
        } catch (NullPointerException e) {

        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 取消监听
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * One Dialog instance is reused while its content is inflated again on every call. It cannot
     * be cancelled, so the button, which opens location settings with request code 0, is the only
     * way out.
     */
    public void showGPSDialog() {
        if (dialog == null) {
            dialog = new Dialog(GPSOutSignActivity.this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(GPSOutSignActivity.this).inflate(R.layout.layout_dialog_confirm2, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        ok.setText("开启");

        meg.setText("手机系统的定位服务未开启，无法定位。");
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the location settings screen opened from showGPSDialog. If location is
        // still off on return, the prompt is shown again, so the user keeps coming back until it
        // is turned on.
        switch (requestCode) {
            case 0:
                if (gps_presenter.gpsIsOpen(GPSOutSignActivity.this)) {
                    getLocationClientOption();
                } else {
                    showGPSDialog();
                }
                break;

            default:
                break;
        }
    }

}
