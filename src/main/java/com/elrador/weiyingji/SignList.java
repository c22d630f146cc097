/*
 * Fetches a single list of records for the intent's loginName and action and shows each record as
 * a two-line row. The rows live in lv, a list of maps that the SimpleAdapter reads through the
 * keys stationName and signDate. The network callback appends to lv and then notifies the adapter.
 * A response that yields no rows, or a network failure, shows the no-content layout in place of
 * the list.
 */
package com.elrador.weiyingji;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录（action为"open"时是开门记录）：站点和时间
 */
public class SignList extends BaseActivity {
    private List<Map<String, String>> lv = new ArrayList<Map<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_list);
        String action = getIntent().getStringExtra("action");
        // Any other action, including none, keeps the title from the layout.
        if ("open".equals(action)) {
            ((TextView) findViewById(R.id.tv_sign_title)).setText("开门记录");
        }
        // The from-keys map to text1 and text2 in order, so stationName is the top line and
        // signDate the line below.
        final SimpleAdapter adapter = new SimpleAdapter(this, lv, android.R.layout.simple_list_item_2,
                new String[]{"stationName", "signDate"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.lv_sign)).setAdapter(adapter);
        HttpParams params = new HttpParams();
        params.put("loginName", getIntent().getStringExtra("loginName"));
        // The same action that chose the title is sent as a request parameter.
        params.put("action", action);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.signlistUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    // A body that is not a JSON array, or an element that is not an object, stops
                    // parsing; rows added before that point stay shown.
                    JSONArray arr = new JSONArray(res);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        Map<String, String> item = new HashMap<String, String>();
                        // optString gives an empty string for a missing field, so such a row shows
                        // blank text but is never skipped.
                        item.put("stationName", jo.optString("stationName"));
                        item.put("signDate", jo.optString("signDate"));
                        lv.add(item);
                    }
                } catch (JSONException e) {
                    ToastUtil.showLongToast("数据解析失败！");
                }
                // Runs even after a parse error, so whatever parsed is shown and the no-content
                // layout follows the final count.
                adapter.notifyDataSetChanged();
                findViewById(R.id.layout_no_content).setVisibility(lv.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onfail(String e) {
                // The list stays empty and the no-content layout takes its place.
                findViewById(R.id.layout_no_content).setVisibility(View.VISIBLE);
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
    }

    public void back(View v) {
        finish();
    }
}
