/*
 * Shows a paged list of XunGengRecord entries created by the logged-in user, fetched twenty per
 * page from the keep-watch query URL. onCreate wires the list view to an adapter over a single
 * shared list, opens a loading dialog and requests page 1; each load-more callback raises the page
 * and requests again. Every successful response appends to that same list, so pages accumulate,
 * and the empty-content layout is shown whenever the list is still empty after a response.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.XunGengListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.XunGengRecord;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class XunGengRecordActivity extends BaseActivity {
    TextView tvTitle;
    TextView tvMine;
    ListView lvRecord;
    RefreshLayout swipRefresh;
    /**
     * Looked up with findViewById in onCreate rather than bound, and toggled after every response
     * to signal that no record has loaded yet.
     */
    private RelativeLayout layout_no_content;
    /**
     * 加载进度条
     */
    private Dialog mWeiboDialog = null;
    /**
     * 数据适配器
     */
    private XunGengListAdapter adapter = null;
    /**
     * 数据
     */
    private List<XunGengRecord> list = null;
    /**
     * 页码
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xun_geng_record);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The adapter holds this same list instance, so later addAll calls followed by
        // notifyDataSetChanged are what update the rows.
        list = new ArrayList<>();
        adapter = new XunGengListAdapter(this, list);
        lvRecord.setAdapter(adapter);
        swipRefresh.setEnabled(false);
        lvRecord.setFooterDividersEnabled(false);
        swipRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Runs one second after the load-more trigger; page rises before httpRecord reads
                // it, so the first trigger asks for page 2, the next for page 3.
                swipRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page + 1;
                        httpRecord();
                        // The loading flag is cleared right after the request is started, not when
                        // its response arrives.
                        swipRefresh.setLoading(false);
                    }
                }, 1000);
            }
        });
        list.clear();
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
        /**
         * 加载
         */
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(XunGengRecordActivity.this, "加载中...");
        // The dialog is created once, here, before the first request; later pages are requested
        // without a new one.
        httpRecord();
    }

    /**
     * 查询记录
     */
    private void httpRecord() {
        // Re-shown on every request, undoing the GONE that onfail sets when nothing has loaded.
        swipRefresh.setVisibility(View.VISIBLE);
        // Creator and orgId both come from the private user preferences; a missing key is sent as
        // an empty string.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        HttpParams params = new HttpParams();
        params.put("creator", loginName);
        params.put("page", page);
        // Page size is fixed at 20 and sent as a string, while page goes as an int.
        params.put("rows", "20");
        params.put("orgId", sp.getString("orgId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, XunGengRecordActivity.this, Constant.queryKeepWatchUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                // An unparseable body yields null and is routed to onfail with the raw JSON, so
                // both callbacks end by closing the dialog and updating the empty state.
                BaseJson<XunGengRecord> baseJson = GsonUtil.fromJsonOrNull(json, new TypeToken<BaseJson<XunGengRecord>>() {
                }.getType());
                if (baseJson == null) {
                    onfail(json);
                    return;
                }
                List<XunGengRecord> records = baseJson.getData();

                // Null or empty data appends nothing; e.g. a first page of 20 and a second of 5
                // leave 25 entries.
                if (records != null && records.size() > 0) {
                    list.addAll(records);
                }
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Uses the accumulated size, not this response's, so an empty later page keeps
                // earlier rows and hides the empty-content layout.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfail(String msg) {
                // Failure leaves the list and page untouched and only closes the dialog and
                // updates the empty state.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                    // On failure the list is hidden only when no record was loaded on any page.
                    swipRefresh.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Closes the screen; public with a View parameter so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
