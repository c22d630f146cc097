/*
 * Lists the stations the user may open remotely and opens a station's door after confirmation.
 * onCreate requests the list with the stored loginName and userId and fills the parallel lists ids
 * and names from the response's data array. It shows an empty-state layout when no stations came
 * back or the request failed. openDoor sends loginName and the chosen stationId and shows the
 * server's message.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 有远程开门权限的站点列表，点击站点远程开门（设备维护）
 */
public class MaintainStationList extends BaseActivity {
    /**
     * names and ids are filled together, so the same index gives a station's name and its id; the
     * adapter shows names directly.
     */
    private List<String> names = new ArrayList<String>();
    private List<String> ids = new ArrayList<String>();
    private String loginName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_station_list);
        SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        loginName = spf.getString("loginName", "");
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        ListView lv = (ListView) findViewById(R.id.lv_station);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MaintainStationList.this).setMessage("确定远程打开" + names.get(position) + "的门吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the position captured from the tapped row to look up the
                                // station id when the user confirms.
                                openDoor(ids.get(position));
                            }
                        }).show();
            }
        });
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        // userId falls back to an empty string when none is saved.
        params.put("userId", spf.getString("userId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryDistanceOpenDoorPowerUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    // A response without a data array leaves the lists empty, which shows the
                    // empty-state layout.
                    JSONArray arr = new JSONObject(res).optJSONArray("data");
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        ids.add(arr.getJSONObject(i).optString("stationId"));
                        names.add(arr.getJSONObject(i).optString("stationName"));
                    }
                } catch (JSONException e) {
                    // Rows parsed before the error stay in the lists and are still shown.
                    ToastUtil.showLongToast("数据解析失败！");
                }
                // Runs after the loop even when parsing fails, so the list and the empty-state
                // layout always match names.
                adapter.notifyDataSetChanged();
                findViewById(R.id.layout_no_content).setVisibility(names.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onfail(String e) {
                // A failed request shows the empty-state layout, since no stations are known.
                findViewById(R.id.layout_no_content).setVisibility(View.VISIBLE);
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
    }

    private void openDoor(String stationId) {
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("stationId", stationId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.openDoorUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    // The server's message is shown whether the door opened or not; a response
                    // without a message shows 开门失败 instead.
                    ToastUtil.showLongToast(new JSONObject(res).getString("message"));
                } catch (JSONException e) {
                    ToastUtil.showLongToast("开门失败");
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
}
