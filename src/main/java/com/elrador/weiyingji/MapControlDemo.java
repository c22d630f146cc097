/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. onCreate shows the map
 * and starts a LocationClient in bd09ll coordinates. Each usable fix moves the map to the device
 * at zoom 16 and, while the address box is still empty, fills it with the fix's address. ok() does
 * not use the fix itself: it returns whatever point sits at the map's centre, so panning the map
 * changes the result. The lifecycle overrides forward resume, pause and destroy to the MapView and
 * stop the location client.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elrador.base.BaseActivity;
import com.elrador.utils.ToastUtil;

/**
 * 地图选点：以地图中心为站点位置，返回经纬度和地址（结果码2224）
 */
public class MapControlDemo extends BaseActivity {
    private MapView mMapView;
    private BaiduMap baiduMap;
    private EditText et_address;
    private LocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_control);
        mMapView = (MapView) findViewById(R.id.bmapView);
        et_address = (EditText) findViewById(R.id.et_address);
        baiduMap = mMapView.getMap();
        // Turns on the my-location layer that the listener's setMyLocationData feeds, so the
        // device marker can be drawn.
        baiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // bd09ll is Baidu's latitude/longitude system, the same one the map uses, so fix
        // coordinates go straight into LatLng without conversion.
        option.setCoorType("bd09ll");
        // Asks for an address with each fix; getAddrStr() is still checked for null below.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                // Only GPS, network and offline fixes carry a position; any other type is ignored
                // and leaves the map and the text untouched.
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build());
                // Centres the map on the device; this centre is what ok() returns unless the user
                // pans away.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
                // Fills the box only while it is empty, so text the user has typed is never
                // overwritten by a later fix.
                if (location.getAddrStr() != null && et_address.getText().length() == 0) {
                    et_address.setText(location.getAddrStr());
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Needs a non-blank address. It then returns result code 2224 with 'lng' and 'lat' as decimal
     * strings and the trimmed address. For example, a centre at (39.9, 116.4) gives lat "39.9" and
     * lng "116.4".
     */
    public void ok(View v) {
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showLongToast("请输入地址");
            return;
        }
        // The chosen point is the map's centre, not the last fix.
        LatLng ll = baiduMap.getMapStatus().target;
        Intent intent = new Intent();
        intent.putExtra("lng", String.valueOf(ll.longitude));
        intent.putExtra("lat", String.valueOf(ll.latitude));
        intent.putExtra("address", address);
        setResult(2224, intent);
        finish();
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location callbacks are stopped before the map they draw on is destroyed.
        mLocationClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
