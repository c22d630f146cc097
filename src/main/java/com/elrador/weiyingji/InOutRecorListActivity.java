/*
 * Lists in/out records for the user's organization, twenty per page, and appends each page to one
 * list that the adapter shows. httpRecord sends the stored orgId with the current page. Load-more
 * is registered only on API 23 and above; it raises page after a one-second delay and calls
 * httpRecord again. An empty-state layout is shown whenever no records have loaded.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elrador.adapter.InOutRecordListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.InOutRecord;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InOutRecorListActivity extends BaseActivity {

    ListView lvRecord;
    RefreshLayout swipRefresh;
    private List<InOutRecord> list;
    private InOutRecordListAdapter adapter;
    private Dialog dialog = null;
    /**
     * The page number starts at 1 and is sent with each request; it grows only through load-more
     * and is stepped back by one on failure.
     */
    private int page = 1;

    private RelativeLayout layout_no_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_out_recor_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The empty-state layout is looked up directly rather than through the binder.
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);

        list = new ArrayList<>();
        adapter = new InOutRecordListAdapter(context,R.layout.layout_in_out,list);
        lvRecord.setAdapter(adapter);

        // The refresh layout is disabled with setEnabled(false); new pages come only through the
        // load-more callback below.
        swipRefresh.setEnabled(false);

        lvRecord.setFooterDividersEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            swipRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    swipRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // page is raised before the request so that it asks for the next page,
                            // for example 2 after the first twenty rows. setLoading(false) runs
                            // right after the request is sent, not when its reply arrives.
                            page += 1;
                            httpRecord();
                            swipRefresh.setLoading(false);
                        }
                    }, 1000);
                }
            });
        }

        httpRecord();
    }

    private void httpRecord() {
        // Each call opens a new loading dialog and stores it in dialog, which the callback closes.
        dialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        String orgId = getSharedPreferences("user", MODE_PRIVATE).getString("orgId","");

        HttpParams params = new HttpParams();
        params.put("orgId",orgId);
        params.put("page",page);
        params.put("rows",20);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getUserInOutUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows are appended and never cleared, so each page adds to what is already
                    // shown; a missing "rows" key or a "[]" value adds nothing.
                    if (jsonObject.has("rows")) {
                        String rows = jsonObject.getString("rows");
                        if (rows == null || "[]".equals(rows)) {

                        } else {
                            Gson gson = new Gson();
                            List<InOutRecord> listtmp = gson.fromJson(rows, new TypeToken<List<InOutRecord>>() {
                            }.getType());
                            if(listtmp != null) {
                                list.addAll(listtmp);
                            }
                        }
                    }

                } catch (JSONException e1) {
                    // A malformed reply is only logged, and the adapter refresh and the
                    // empty-state check below still run.
                    e1.printStackTrace();
                }

                adapter.notifyDataSetChanged();
                // The empty view follows the total of all loaded pages, so an empty later page
                // leaves the earlier rows visible.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfail(String errMsg) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

                // The failed page is requested again on the next load-more.
                if (page > 1) {
                    page -= 1;
                }

                // Nothing in the success path makes this layout visible again, so it stays hidden
                // after a failure unless records are already loaded.
                swipRefresh.setVisibility(View.GONE);
                if (list.size() > 0) {
                    swipRefresh.setVisibility(View.VISIBLE);
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
