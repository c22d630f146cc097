/*
 * Tells the user that a volunteer has answered one of their help requests and leads on to the
 * reply map. onCreate may play a waiting sound, then loads the reply details for the request id in
 * 'serialIn' and the replying 'userId', and shows them. A location client runs alongside; each fix
 * fetches the request, works out its distance from that fix and stores the result in ask. onSee()
 * goes on only once ask is set, passing it to VolunteerReplyMap. onDestroy stops both the location
 * client and the sound.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.SettingDb;
import com.elrador.clazz.SoundPoolUtils;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;
import com.elrador.hibernate.UaReplysos;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的求助有志愿者响应时的提醒，可查看响应地图
 */
public class SOSReplyAlert extends BaseActivity {
    private String serialIn;
    private LocationClient locationClient;
    /** My request, with its distance from here once the first fix and the request have come. */
    private UaAsksos ask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_reply_alert);
        serialIn = getIntent().getStringExtra("serialIn");
        SettingDb sd = new SettingDb(this);
        // The sound plays when the 'sos' setting was never stored or is stored as "true"; only
        // some other stored value silences it.
        if (!sd.nameExists("sos") || "true".equals(sd.getSet("sos"))) {
            SoundPoolUtils.playCallWaitingAudio();
        }
        UaReplysos r = new UaReplysos();
        r.setAskId(serialIn);
        r.setUserId(getIntent().getStringExtra("userId"));
        HttpParams params = new HttpParams();
        // The server takes one 'param' field holding the reply object as JSON, with only askId and
        // userId set.
        params.put("param", new Gson().toJson(r));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.sos_reply_fromAskIdUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    // A missing key shows as empty text because of optString; a body that is not a
                    // JSON object leaves the fields as they were laid out.
                    JSONObject jo = new JSONObject(res);
                    ((TextView) findViewById(R.id.tv_reply_username)).setText(jo.optString("userName"));
                    ((TextView) findViewById(R.id.tv_reply_usermobile)).setText(jo.optString("userMobile"));
                    ((TextView) findViewById(R.id.tv_reply_address)).setText(jo.optString("address"));
                    ((TextView) findViewById(R.id.tv_reply_sendtime)).setText(jo.optString("szsendTime"));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onfail(String e) {
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation here) {
                // The request is fetched only after a fix, because its distance needs the fix; the
                // callback captures both the fix and serialIn.
                HttpParams p = new HttpParams();
                p.put("param", serialIn);
                IntenetRequest.getInstance().load(Loading.JSON_TEXT, SOSReplyAlert.this, Constant.sos_ask_fromAskIdUrl, p, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {
                        try {
                            JSONObject jo = new JSONObject(res);
                            // Gson fills the request object. The raw JSONObject is also kept to
                            // read the coordinates as doubles. getDouble throws on a missing or
                            // non-numeric value, which ends in the catch and leaves ask unchanged.
                            UaAsksos s = new Gson().fromJson(res, UaAsksos.class);
                            // Baidu's DistanceUtil gives the distance in metres between the two
                            // bd09ll points.
                            s.setDistance(DistanceUtil.getDistance(new LatLng(here.getLatitude(), here.getLongitude()),
                                    new LatLng(jo.getDouble("laititude"), jo.getDouble("longitude"))));
                            // Assigned only after the distance is set, so onSee never forwards a
                            // request without one.
                            ask = s;
                        } catch (Exception e) {
                            ToastUtil.showLongToast("求助信息获取失败！");
                        }
                    }

                    @Override
                    public void onfail(String e) {
                        ToastUtil.showLongToast("连接服务失败！");
                    }
                });
            }
        });
        locationClient.start();
    }

    public void onSee(View v) {
        // ask stays null until a fix has come and the request lookup has succeeded.
        if (ask == null) {
            ToastUtil.showLongToast("正在定位，请稍候...");
            return;
        }
        Intent intent = new Intent(this, VolunteerReplyMap.class);
        intent.putExtra("uaAsksos", ask);
        startActivity(intent);
        // Finishing after starting the map means Back from the map skips this alert.
        finish();
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        // Stops the waiting sound from onCreate; this also runs when the sound never played.
        SoundPoolUtils.stopCallWaitingAudio();
        super.onDestroy();
    }
}
