/*
 * Shows a paged list of alarm records for the user's organization, either smoke-detector or manual
 * alarms as chosen by the "flag" intent extra, and routes a tapped row to a detail screen based on
 * its state. onCreate binds the views, sets the title, attaches the adapter to the shared list and
 * fetches page 1 through httpYanGan. Each load-more callback raises page and fetches again, so
 * rows are appended. Row taps and httpCheckFire both start YanAcceptActivity or
 * YanGanErrDetailActivity with seven KeyValuePair extras, reusing the same fields. The loading
 * dialog in mWeiboDialog is created by httpYanGan and closed by the callbacks of both requests.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.adapter.ShouBaoListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.BaseJson;
import com.elrador.clazz.YanJingList;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouBaoListActivity extends BaseActivity{

    @Bind(R.id.lv_yan)            ListView     lvYan; //报警队列
    @Bind(R.id.tv_mine)           TextView     tvMine; //我的处理
    @Bind(R.id.swip_refresh)      RefreshLayout swipRefresh;
    @Bind(R.id.tv_title)          TextView tvTitle;
    /**
     * Made visible after a load that leaves the list empty and hidden once any row exists.
     */
    private RelativeLayout layout_no_content;//无内容界面
    /**
     * Replaced by a new dialog on every httpYanGan call; only the latest one is kept here.
     */
    private Dialog mWeiboDialog=null;
    private ShouBaoListAdapter shouBaoListAdapter=null;
    /**
     * The same instance is handed to the adapter, so rows are added to it in place and then
     * notifyDataSetChanged is called; reassigning it would disconnect the ListView.
     */
    private List<YanJingList> list=new ArrayList<>();
    /**
     * Besides choosing the title, it is sent as the "state" request parameter and passed on to
     * YanMineHandleActivity.
     */
    private String flag="";//状态标记
    /**
     * One-based page number; it starts at 1 and is raised before each load-more fetch.
     */
    private int page=1;
    /**
     * These seven fields are shared by the click handler and httpCheckFire; each navigation
     * overwrites all seven before starting the next screen.
     */
    private KeyValuePair keyValuePair=null;
    private KeyValuePair keyValuePair1=null;
    private KeyValuePair keyValuePair2=null;
    private KeyValuePair keyValuePair3=null;
    private KeyValuePair keyValuePair4=null;
    private KeyValuePair keyValuePair5=null;
    private KeyValuePair keyValuePair6=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shou_bao_list);
        ButterKnife.bind(this);
        // The layout is set and the @Bind fields are filled before BaseActivity.onCreate runs.
        super.onCreate(savedInstanceState);
        // The launching intent must carry a "flag" extra because equals is called on it directly;
        // "0" selects the smoke title and any other value the manual one.
        flag = getIntent().getStringExtra("flag");//0,烟感;其他,手动
        if(flag.equals("0")){
            tvTitle.setText("烟感报警");
        }else{
            tvTitle.setText("手动报警");
        }
        layout_no_content= (RelativeLayout) findViewById(R.id.layout_no_content);
        shouBaoListAdapter=new ShouBaoListAdapter(this,list);
        lvYan.setAdapter(shouBaoListAdapter);
        // After this, fetches beyond the first page come only from the load-more listener below.
        swipRefresh.setEnabled(false);
        lvYan.setFooterDividersEnabled(false);
        swipRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The fetch waits 1000 ms. setLoading(false) runs right after httpYanGan returns,
                // not from its callbacks.
                swipRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        httpYanGan();
                        swipRefresh.setLoading(false);
                    }
                },1000);
            }
        });
        lvYan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes the shared list directly. A row with bpass 0 has no
                // progress to show, so a toast appears and nothing opens.
                if(list.get(i).getBpass()==0){//未通过
                    ToastUtil.showLongToast("报警未处理，无进度信息！");
                    return;
                }
                YanJingList yanJingList=list.get(i);
                String dataState = yanJingList.getDataState();
                // States "1" to "3" open a screen and "0" shows a toast; any other value does
                // nothing. For example, a row with bpass 1 and dataState "2" opens
                // YanGanErrDetailActivity titled 确认误报, with id taken from getSecondId.
                switch (dataState){
                    case "0":
                        ToastUtil.showLongToast("正在处理中，暂无进度");
                        break;
                    case "1":
                        // State "1" passes the row's own id, while states "2" and "3" pass
                        // getSecondId.
                        keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                        keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                        keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                        keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                        keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                        keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                        keyValuePair6=new KeyValuePair("title","报警");
                        ActivityUtil.start(ShouBaoListActivity.this, YanAcceptActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                        break;
                    case "2":
                        keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                        keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                        keyValuePair2=new KeyValuePair("id",yanJingList.getSecondId()+"");
                        keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                        keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                        keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                        keyValuePair6=new KeyValuePair("title","确认误报");
                        ActivityUtil.start(ShouBaoListActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                        break;
                    case "3":
                        keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                        keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                        keyValuePair2=new KeyValuePair("id",yanJingList.getSecondId()+"");
                        keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                        keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                        keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                        keyValuePair6=new KeyValuePair("title","设备故障");
                        ActivityUtil.start(ShouBaoListActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                        break;
                }
            }
        });
        // Opens YanMineHandleActivity with data "0" and the current flag, so that screen is given
        // the same alarm type.
        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的处理
                KeyValuePair keyValuePair=new KeyValuePair("data","0");
                KeyValuePair keyValuePair2=new KeyValuePair("flag",flag);
                ActivityUtil.start(ShouBaoListActivity.this,YanMineHandleActivity.class,keyValuePair,keyValuePair2);
            }
        });
        // Starts from an empty list on page 1 before the first fetch.
        list.clear();
        httpYanGan();
    }
    public void back(View view){
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    //查询烟感处理状态，按状态跳转
    private void httpCheckFire(final YanJingList yanJingList) {
        // Routes by a server query instead of the row's own dataState. It sends the row id as
        // yanganId and switches on the returned data.dataState.
        HttpParams params=new HttpParams();
        params.put("yanganId",yanJingList.getId()+"");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryYanganDataStateUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                // Closes whatever dialog mWeiboDialog holds; only httpYanGan creates one.
                if(mWeiboDialog!=null){
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    // A missing or non-object "data", or a missing "dataState", throws
                    // JSONException, which the catch below logs without opening anything.
                    JSONObject jsonObject = obj.getJSONObject("data");
                    if(jsonObject==null){
                        return;
                    }
                    String dataState = jsonObject.getString("dataState");
                    switch (dataState){
                        case "0":
                            // Reads userId from the same "user" preferences that httpYanGan uses.
                            // Only the user whose id matches the row's userId gets the confirm
                            // screen, which receives the whole row object; anyone else sees a
                            // toast.
                            SharedPreferences yema = context.getSharedPreferences("user", MODE_PRIVATE);
                            String userId = yema.getString("userId", "");
                            if(yanJingList.getUserId().equals(userId)){
                                ActivityUtil.startObject(ShouBaoListActivity.this, YanGanConfimActivity.class,yanJingList);
                            }else{
                                ToastUtil.showLongToast("处理人尚未确认火情，暂无进度");
                            }
                            break;
                        case "1":
                            //点进去只能看详情
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","报警");
                            ActivityUtil.start(ShouBaoListActivity.this, YanAcceptActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "2":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            // Unlike the click handler, states "2" and "3" here pass getId rather
                            // than getSecondId.
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","确认误报");
                            ActivityUtil.start(ShouBaoListActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "3":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","设备故障");
                            ActivityUtil.start(ShouBaoListActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String json) {
                if(mWeiboDialog!=null){
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
    // 获取烟感
    private void httpYanGan() {
        // Shown again on every call, since a failed load with no rows hides it.
        swipRefresh.setVisibility(View.VISIBLE);
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        // A missing orgId is sent as "".
        SharedPreferences shared = getSharedPreferences("user",MODE_PRIVATE);
        String org_id = shared.getString("orgId", "");
        String userId = shared.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("org_id",org_id);
        // Together with state=flag, this asks the server for one page of one alarm type for the
        // organization.
        params.put("page",page);
        params.put("state",flag);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.queryOrgDevicedListUrl,params,new CallBackLinstener() {
            @Override
            public void onsuccess(String json) {
                Gson gson = GsonUtil.getGson();
                // The TypeToken keeps the generic type, so Gson builds YanJingList elements
                // instead of generic maps.
                Type type = new TypeToken<BaseJson<YanJingList>>() {}.getType();
                BaseJson obj = gson.fromJson(json, type);
                List<YanJingList> data = obj.getData();
                // A null or empty page leaves the list as it is, so earlier rows stay on screen.
                if (data != null && data.size() > 0) {
                    list.addAll(data);
                }
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Refreshes the ListView after appending; the adapter reads the shared list.
                shouBaoListAdapter.notifyDataSetChanged();
                // The placeholder depends on the whole list, not just this page. A first page with
                // 0 rows shows it, while an empty page 3 after 20 rows keeps it hidden.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfail(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Rows already loaded stay visible after a failed request.
                if (list.size() > 0) {
                    layout_no_content.setVisibility(View.GONE);
                } else {
                    layout_no_content.setVisibility(View.VISIBLE);
                    // On failure the list area is hidden only when it holds no rows. The next
                    // httpYanGan call shows it again.
                    swipRefresh.setVisibility(View.GONE);
                }
            }
        });
    }

}
