/*
 * Shows open help requests fetched for the current user and opens VolunteerMap for the one tapped.
 * load() runs once at start with no position, then again after each usable fix. Each response
 * replaces lv with one UaAsksos per JSON element, sorts it and refreshes MyApater. Until a fix
 * exists, each distance is Double.MAX_VALUE, which the adapter shows as blank. m_location is
 * shared between the location listener and load(), so distances are measured from whatever fix is
 * newest when a response arrives.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.elrador.utils.DistanceUtil;
import com.elrador.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 求助列表：别人发出、尚未关闭的求助，点击进入志愿者地图
 */
public class SosList extends BaseActivity {
    /**
     * Rebuilt in full by each load() response; list positions index straight into it, both for
     * rows and for clicks.
     */
    private List<UaAsksos> lv = new ArrayList<UaAsksos>();
    private MyApater myAdapter = new MyApater();
    private LocationClient mLocationClient;
    private BDLocation m_location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_list);
        ((TextView) findViewById(R.id.lv_sos_title)).setText("求助列表");
        ListView lv_sos = (ListView) findViewById(R.id.lv_sos_list);
        lv_sos.setAdapter(myAdapter);
        lv_sos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SosList.this, VolunteerMap.class);
                // The tapped row's request goes to the map under 'uaAsksos'.
                intent.putExtra("uaAsksos", lv.get(position));
                startActivity(intent);
            }
        });
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int type = location.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation) {
                    return;
                }
                m_location = location;
                // Reloads after each fix so the distances are filled in and the list re-sorts with
                // them.
                load();
            }
        });
        mLocationClient.start();
        // The first load runs without a fix so the list appears at once; its distances all show
        // blank.
        load();
    }

    private void load() {
        HttpParams params = new HttpParams();
        // The current user's id from the 'user' prefs goes as 'param', or the default when none is
        // stored.
        params.put("param", getSharedPreferences("user", MODE_PRIVATE).getString("userId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.sos_listUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                // Cleared before parsing so a reload replaces the rows instead of appending; if
                // parsing fails partway, only the requests before the bad element remain.
                lv.clear();
                try {
                    JSONArray arr = new JSONArray(res);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        UaAsksos s = new UaAsksos();
                        s.setId(jo.optString("id"));
                        s.setUserId(jo.optString("userId"));
                        s.setLaititude(jo.optString("laititude"));
                        s.setLongitude(jo.optString("longitude"));
                        s.setAddress(jo.optString("address"));
                        s.setUserName(jo.optString("userName"));
                        s.setUserMobile(jo.optString("userMobile"));
                        s.setDesci(jo.optString("desci"));
                        // "0" is shown as 女, and any other value, including a missing one, as 男.
                        s.setUserSex("0".equals(jo.optString("userSex")) ? "女" : "男");
                        s.setSzsendTime(jo.optString("szsendTime"));
                        // optLong gives 0 for a missing or non-numeric count.
                        s.setReplyCount(jo.optLong("replyCount"));
                        // 未定位时距离不显示（同VolunteerMap，超过5500km为空）
                        s.setDistance(m_location == null ? Double.MAX_VALUE : DistanceUtil.getDistance(jo.optString("longitude"), jo.optString("laititude"), m_location));
                        lv.add(s);
                    }
                } catch (JSONException e) {
                    ToastUtil.showLongToast("获取求助列表失败！");
                }
                // Uses UaAsksos's own ordering, and the adapter's positions then follow it.
                Collections.sort(lv);
                myAdapter.notifyDataSetChanged();
                // An empty or unparseable body leaves lv empty and shows the no-content layout.
                findViewById(R.id.layout_no_content).setVisibility(lv.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onfail(String e) {
                // On failure lv keeps the rows from the previous response.
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
    }

    /**
     * Adapter over lv; it reads the shared list directly, so it reflects lv only after
     * notifyDataSetChanged.
     */
    class MyApater extends BaseAdapter {
        @Override
        public int getCount() {
            return lv.size();
        }

        @Override
        public Object getItem(int position) {
            return lv.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay tied to a request across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only when there is none.
            if (view == null)
                view = LayoutInflater.from(SosList.this).inflate(R.layout.list_sos_item, null);
            UaAsksos s = lv.get(position);
            ((TextView) view.findViewById(R.id.list_sos_username)).setText(s.getUserName());
            ((TextView) view.findViewById(R.id.list_sos_usermobile)).setText(s.getUserMobile());
            ((TextView) view.findViewById(R.id.list_sos_address)).setText(s.getAddress());
            ((TextView) view.findViewById(R.id.list_sos_sendtime)).setText(s.getSzsendTime());
            ((TextView) view.findViewById(R.id.list_sos_desci)).setText(s.getDesci());
            ((TextView) view.findViewById(R.id.list_sos_replycount)).setText(String.valueOf(s.getReplyCount()));
            // The formatting treats d as metres: under 1000 it shows metres, otherwise km, both to
            // two decimals. For example, 850 gives "850.00米", 1234.5 gives "1.23km" and
            // Double.MAX_VALUE gives "".
            double d = s.getDistance();
            ((TextView) view.findViewById(R.id.list_sos_distance)).setText(d > 5500000 ? "" : d < 1000 ? String.format("%.2f米", d) : String.format("%.2fkm", d / 1000));
            return view;
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the fixes, so no further load() starts after the activity is gone.
        mLocationClient.stop();
        super.onDestroy();
    }
}
