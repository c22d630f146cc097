/*
 * Lets a volunteer answer the help request passed in the intent as 'uaAsksos', sending their own
 * position as the reply. onCreate shows the requester's name, mobile, address and description, and
 * starts a location client that keeps the latest usable fix in m_location. accept() refuses until
 * a fix exists. It then posts askId, the stored userId and the fix's coordinates and address to
 * the reply endpoint. The screen closes only when the server answers with state 1.
 */
package com.elrador.weiyingji;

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
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者响应求助：把我的位置作为应答发给服务器
 */
public class SosAccept extends BaseActivity {
    private UaAsksos m_uaAsksos;
    private LocationClient mLocationClient;
    private BDLocation m_location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_accept);
        // The extra has to be present, since the views below read it straight away.
        m_uaAsksos = (UaAsksos) getIntent().getSerializableExtra("uaAsksos");
        ((TextView) findViewById(R.id.tv_accept_username)).setText(m_uaAsksos.getUserName());
        ((TextView) findViewById(R.id.tv_accept_usermobile)).setText(m_uaAsksos.getUserMobile());
        ((TextView) findViewById(R.id.tv_accept_address)).setText(m_uaAsksos.getAddress());
        ((TextView) findViewById(R.id.tv_accept_desci)).setText(m_uaAsksos.getDesci());
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // Address lookup is requested so that the reply can carry getAddrStr().
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                // Error and no-result fixes are dropped, so m_location only holds a GPS, network
                // or offline fix; each such fix replaces the one before.
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                m_location = location;
            }
        });
        mLocationClient.start();
    }

    public void accept(View v) {
        // Until the first usable fix arrives, a tap only shows a wait message.
        if (m_location == null) {
            ToastUtil.showLongToast("正在定位，请稍候...");
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("askId", m_uaAsksos.getId());
            // The volunteer's id comes from the 'user' prefs; the default is sent when none is
            // stored.
            jo.put("userId", getSharedPreferences("user", MODE_PRIVATE).getString("userId", ""));
            // Coordinates go as strings under 'laititude' and 'longitude', the same keys the
            // request objects use.
            jo.put("laititude", String.valueOf(m_location.getLatitude()));
            jo.put("longitude", String.valueOf(m_location.getLongitude()));
            jo.put("address", m_location.getAddrStr());
        } catch (JSONException e) {
        }
        HttpParams params = new HttpParams();
        // The whole reply travels as one JSON string in the 'param' field.
        params.put("param", jo.toString());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.sos_replyUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                JSONObject o = null;
                try {
                    o = new JSONObject(res);
                } catch (JSONException e) {
                }
                // Success means a JSON object with state 1. A body that does not parse shows a
                // generic failure. Any other state shows the server's message: state 0 with
                // message "x" shows "x". Either way the screen stays open, so the volunteer can
                // tap again.
                if (o == null || o.optInt("state") != 1) {
                    ToastUtil.showLongToast(o == null ? "响应失败！" : o.optString("message"));
                    return;
                }
                ToastUtil.showLongToast("已响应求助，请尽快前往！");
                finish();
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
        // Stops the location callbacks that would otherwise keep updating m_location after the
        // screen is gone.
        mLocationClient.stop();
        super.onDestroy();
    }
}
