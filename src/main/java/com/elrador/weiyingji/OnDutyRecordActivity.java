/*
 * Lists the signed-in user's attendance records twenty per page, and opens the map screen when a
 * tapped record has a sign-in latitude. onCreate hands the shared list to the adapter, registers
 * the load-more listener, shows the loading dialog and requests page 1. Each later load raises
 * page and calls httpRecord again, and its callbacks append the results to the same list. The
 * empty-content panel is updated after every response, shown while the list is still empty.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.OnDutyListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.OnDuty;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class OnDutyRecordActivity extends BaseActivity {


    TextView tvTitle;
    TextView tvMine;
    ListView lvRecord;
    RefreshLayout swipRefresh;

    private Dialog mWeiboDialog = null;

    private OnDutyListAdapter adapter = null;

    private List<OnDuty> list = null;

    /**
     * Sent with every request. It starts at 1 and only increases, so records build up and are
     * never replaced.
     */
    private int page = 1;
    private RelativeLayout layout_no_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_on_duty_record);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        adapter = new OnDutyListAdapter(this, list);
        lvRecord.setAdapter(adapter);

        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records with a null or empty sign-in latitude show a toast instead, because the
                // map screen parses that value as a number.
                if (list.get(position).getLaititude() != null
                        && !list.get(position).getLaititude().isEmpty()) {
                    ActivityUtil.startObject(OnDutyRecordActivity.this, OnDutyMapActivity.class, list.get(position));
                } else {
                    ToastUtil.showLongToast("该记录无定位信息");
                }
            }
        });

        swipRefresh.setEnabled(false);
        lvRecord.setFooterDividersEnabled(false);
        swipRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The next page is requested after a one-second delay. setLoading(false) runs as
                // soon as the request is issued, not when its response arrives, and page advances
                // even if the previous page was empty.
                swipRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page += 1;
                        httpRecord();
                        swipRefresh.setLoading(false);
                    }
                }, 1000);
            }
        });

        list.clear();
        layout_no_content= (RelativeLayout) findViewById(R.id.layout_no_content);
        // The dialog is opened only before the first page, but the callbacks close it after every
        // response, including later pages.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        httpRecord();
    }

    private void httpRecord() {
        swipRefresh.setVisibility(View.VISIBLE);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        params.put("page", page);
        // Page size is fixed at 20, and stationId reuses the stored orgId.
        params.put("rows", "20");
        params.put("stationId", sp.getString("orgId", ""));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.attendanceRecordUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // A body that GsonUtil cannot parse is passed to onfail, so the dialog and empty
                // panel are handled as for a network failure.
                BaseJson<OnDuty> baseJson = GsonUtil.fromJsonOrNull(result, new TypeToken<BaseJson<OnDuty>>(){}.getType());
                if (baseJson == null) {
                    onfail(result);
                    return;
                }
                List<OnDuty> tmpList = baseJson.getData();
                // A null or empty data list leaves the rows already shown untouched.
                if (tmpList != null && tmpList.size() > 0) {
                    list.addAll(tmpList);
                }

                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                adapter.notifyDataSetChanged();
                if(list.size()>0){
                    layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                if(list.size()>0){
                    layout_no_content.setVisibility(View.GONE);
                }else {
                    layout_no_content.setVisibility(View.VISIBLE);
                    // Hides the list container on failure only when no record was loaded; the
                    // next httpRecord call shows it again.
                    swipRefresh.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 返回
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
