/*
 * Finds the device with the Baidu location client, keeps the latest usable fix and shows its
 * address, then on send posts a help request built from that fix and the stored user profile. When
 * the server replies with an id, it opens the description screen with that id and closes itself.
 * The fix field is written by the location listener and read by send, so send refuses to post
 * until the first usable fix has arrived.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布求助：定位后把我的位置发给服务器，成功后可补充描述
 */
public class SosSend extends BaseActivity {
    /**
     * Created and started in onCreate and stopped in onDestroy, so location updates run only while
     * this screen exists.
     */
    private LocationClient mLocationClient;
    /**
     * Null until the first fix of GPS, network or offline type arrives; each later usable fix
     * replaces it.
     */
    private BDLocation m_location;
    private TextView tv_address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_send);
        tv_address = (TextView) findViewById(R.id.tv_sos_address);
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Coordinates come in the SDK's bd09ll latitude/longitude system and are sent to the
        // server as they are.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                // Any other location type, such as a failed fix, returns early, so the previous
                // fix and the shown text stay as they were.
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                m_location = location;
                // With no address string the view shows "longitude,latitude", for example
                // "116.4,39.9".
                tv_address.setText(location.getAddrStr() == null ? location.getLongitude() + "," + location.getLatitude() : location.getAddrStr());
            }
        });
        mLocationClient.start();
    }

    public void send(View v) {
        if (m_location == null) {
            ToastUtil.showLongToast("正在定位，请稍候...");
            return;
        }
        SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        UaAsksos s = new UaAsksos();
        s.setUserId(spf.getString("userId", ""));
        s.setUserName(spf.getString("userName", ""));
        s.setUserMobile(spf.getString("mobile", ""));
        s.setLaititude(String.valueOf(m_location.getLatitude()));
        s.setLongitude(String.valueOf(m_location.getLongitude()));
        // The address sent is whatever the view shows, so it is either the resolved address or the
        // coordinate pair.
        s.setAddress(tv_address.getText().toString());
        HttpParams params = new HttpParams();
        // The whole request goes as one JSON string under the single form field "param".
        params.put("param", new Gson().toJson(s));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.sos_askUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    // A reply without "id" throws JSONException and shows the failure toast, and
                    // the screen stays open so the user can send again.
                    String id = new JSONObject(res).getString("id");
                    ToastUtil.showLongToast("求助信息已发出！");
                    Intent intent = new Intent(SosSend.this, SosDesci.class);
                    intent.putExtra("serialIn", id);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    ToastUtil.showLongToast("求助发送失败！");
                }
            }

            @Override
            public void onfail(String e) {
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops updates before the activity is torn down, so the listener no longer writes to its
        // views.
        mLocationClient.stop();
        super.onDestroy();
    }
}
