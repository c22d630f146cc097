/*
 * Shows a person's in/out history as a list fetched page by page from the server. onCreate reads
 * the weiXinId extra, attaches an adapter over a shared list and loads page 1. On API 23 and
 * above, a load-more listener advances page and fetches again after a one-second delay. Each
 * successful reply appends its rows, refreshes the adapter and shows the empty placeholder only
 * while the list has no entries.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.adapter.InOutRecordListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.InOutRecord;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InOutRecordPersonActivity extends BaseActivity {

    @Bind(R.id.lv_record)
    ListView lvRecord;
    @Bind(R.id.swip_refresh)
    RefreshLayout swipRefresh;

    /**
     * Placeholder shown while no records are loaded; looked up directly rather than bound.
     */
    private RelativeLayout layout_no_content;

    private Dialog dialog = null;
    /**
     * Backing list, owned by the activity and shared with the adapter. It is only appended to and
     * never cleared, so pages accumulate in order.
     */
    private List<InOutRecord> list;
    private InOutRecordListAdapter adapter;
    /**
     * Next page to request, starting at 1; each request asks for 20 rows.
     */
    private int page = 1;
    private String weiXinId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_out_record_person);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        layout_no_content = (RelativeLayout)findViewById(R.id.layout_no_content);
        weiXinId = getIntent().getStringExtra("weiXinId");

        list = new ArrayList();
        adapter = new InOutRecordListAdapter(context, R.layout.layout_in_out, list);
        lvRecord.setAdapter(adapter);
        // Pull-to-refresh is switched off; only the load-more path fetches further pages.
        swipRefresh.setEnabled(false);
        lvRecord.setFooterDividersEnabled(false);
        // Below API 23 no listener is registered, so only the first page is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            swipRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    swipRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // page is advanced before the request: the first load-more asks for
                            // page 2 with 20 rows, which would hold records 21 to 40.
                            page++;
                            httpRecord();
                            // Loading is cleared as soon as the request is sent, not when its
                            // reply arrives.
                            swipRefresh.setLoading(false);
                        }
                    }, 1000);
                }
            });
        }

        httpRecord();
    }

    public void back(View v) {
        finish();
    }

    private void httpRecord(){
        dialog = WeiboDialogUtils.createLoadingDialog(InOutRecordPersonActivity.this,"加载中...");
        HttpParams params= new HttpParams();
        params.put("VisitId",weiXinId);
        params.put("page",page);
        params.put("rows",20);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getVisitInOutInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String t) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject object = new JSONObject(t);
                    if (object.has("rows")){
                        String rows = object.getString("rows");
                        // An empty array "[]" adds nothing, and a reply without rows also leaves
                        // the list unchanged.
                        if (rows != null && !"[]".equals(rows)){
                            Gson gson = new Gson();
                            List<InOutRecord> list1 = gson.fromJson(rows, new TypeToken<List<InOutRecord>>() {}.getType());
                            if (list1 != null){
                                // Rows are appended, so after pages 1 and 2 return 20 and 7
                                // records the list holds 27.
                                list.addAll(list1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("数据解析失败！");
                }
                // This runs even after a parse error, so the placeholder still reflects the
                // current list size.
                adapter.notifyDataSetChanged();
                if (list.size()>0){
                    layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfail(String t) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                // A failed request hides the list container and shows the placeholder only if no
                // records were loaded.
                if (list.size()>0){
                    layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                    swipRefresh.setVisibility(View.GONE);
                }
            }
        });

    }
}
