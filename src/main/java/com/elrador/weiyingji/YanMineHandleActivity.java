/*
 * Shows the current user's items from one of two server lists and routes a tapped item to a detail
 * screen according to its state. onCreate binds the list view, hands the shared list to
 * YanJingListAdapter, then starts httpYanGan or httpShouBao depending on the flag extra; each
 * success callback refills that list and notifies the adapter. A tap reads bpass and dataState
 * from the tapped YanJingList, fills the seven keyValuePair fields and starts YanAcceptActivity or
 * YanGanErrDetailActivity with them. httpCheckFire does the same routing from a dataState fetched
 * from the server rather than from the item.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.adapter.YanJingListAdapter;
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
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YanMineHandleActivity extends BaseActivity {

    @Bind(R.id.lv_yan)
    ListView lvYan;
    /**
     * Built in onCreate around list; the request callbacks only clear and refill this same list
     * instance, then call notifyDataSetChanged on this adapter.
     */
    private YanJingListAdapter yanJingListAdapter=null;
    private List<YanJingList> list=new ArrayList<>();
    /**
     * Loading dialog, assigned only by httpYanGan; every request callback checks it for null
     * before closing it.
     */
    private Dialog mWeiboDialog = null;

    private String flag="0";
    /**
     * Scratch slots reused by every routing branch for time, address, id, bpass, groupName, userId
     * and title, in that order, and rebuilt right before each ActivityUtil.start call.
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
        // The layout is set and the views are bound before anything below touches lvYan.
        setContentView(R.layout.activity_yan_mine_handle);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        String json=getIntent().getStringExtra("data");
        yanJingListAdapter=new YanJingListAdapter(this,list);
        lvYan.setAdapter(yanJingListAdapter);

        // The launching intent must carry a flag extra: "0" loads the list through httpYanGan, and
        // any other value loads it through httpShouBao.
        if (getIntent().getStringExtra("flag").equals("0")){
            httpYanGan();
        }else {
            httpShouBao();
        }


        lvYan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // An item whose bpass is 0 opens nothing and only shows a toast asking the user to
                // start handling it first; dataState is looked at only when bpass is non-zero.
                if (list.get(i).getBpass()==0){
                    ToastUtil.showLongToast("请先开始处理！");
                }else {

                    YanJingList yanJingList=list.get(i);

                    // dataState picks the target: "0" only shows a toast, "1" opens
                    // YanAcceptActivity, and "2" and "3" open YanGanErrDetailActivity with
                    // different titles; any other value does nothing.
                    switch (yanJingList.getDataState()){
                        case "0":
                            ToastUtil.showLongToast("正在处理中，暂无进度");

                        break;
                        case "1":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            // This branch passes getId as id, while the "2" and "3" branches pass
                            // getSecondId under the same key.
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            // The title extra is the only difference between the "2" and "3"
                            // branches besides the case label.
                            keyValuePair6=new KeyValuePair("title","报警");

                            ActivityUtil.start(YanMineHandleActivity.this, YanAcceptActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "2":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getSecondId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","确认误报");

                            ActivityUtil.start(YanMineHandleActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "3":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getSecondId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","设备故障");

                            ActivityUtil.start(YanMineHandleActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);

                            break;
                    }


                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /*查询数据状态*/
    private void httpCheckFire(final YanJingList yanJingList) {
        // Asks the server for the current dataState of yanJingList, sending its id as yanganId. It
        // then routes the answer like a list tap, except that "0" opens YanGanConfimActivity with
        // the whole object and every branch passes getId as id.
        HttpParams httpParams=new HttpParams();
        httpParams.put("yanganId",yanJingList.getId()+"");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanMineHandleActivity.this, Constant.queryYanganDataStateUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                // The dialog is closed first, so it goes away even when the body turns out to be
                // unusable.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }


                try {
                    // A body that is not JSON, or has no object under data, makes these calls
                    // throw JSONException; the catch below prints it and no screen opens.
                    JSONObject  jsonObject=new JSONObject(str);
                    JSONObject jsonObject1=jsonObject.getJSONObject("data");
                    if(jsonObject1==null){
                        return;
                    }

                    // dataState values other than "0" to "3" fall through the switch and open
                    // nothing.
                    switch (jsonObject1.getString("dataState")){
                        case "0":
                            // Unlike the other branches, this one passes the YanJingList object
                            // itself instead of key-value pairs.
                            ActivityUtil.startObject(YanMineHandleActivity.this, YanGanConfimActivity.class, yanJingList);
                            break;
                        case "1":

                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","报警");

                            ActivityUtil.start(YanMineHandleActivity.this, YanAcceptActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "2":

                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","确认误报");

                            ActivityUtil.start(YanMineHandleActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;
                        case "3":
                            keyValuePair=new KeyValuePair("time",yanJingList.getDeviceTime());
                            keyValuePair1=new KeyValuePair("address",yanJingList.getGroupAddress());
                            keyValuePair2=new KeyValuePair("id",yanJingList.getId()+"");
                            keyValuePair3=new KeyValuePair("bpass",yanJingList.getBpass()+"");
                            keyValuePair4=new KeyValuePair("groupName",yanJingList.getGroupName());
                            keyValuePair5=new KeyValuePair("userId",yanJingList.getUserId());
                            keyValuePair6=new KeyValuePair("title","设备故障");

                            ActivityUtil.start(YanMineHandleActivity.this, YanGanErrDetailActivity.class,keyValuePair,keyValuePair1,keyValuePair2,keyValuePair3,keyValuePair4,keyValuePair5,keyValuePair6);
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String str) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }
            }
        });
    }


    /**烟感*/
    private void httpYanGan() {

        // The dialog is shown before the request is sent and closed in both callbacks, including
        // when parsing fails.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        // loginName and userId come from the user preferences file, and a missing entry is sent as
        // an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        String loginname = sharedPreferences.getString("loginName", "");
        String userid=sharedPreferences.getString("userId", "");

        HttpParams httpParams=new HttpParams();
        httpParams.put("loginName",loginname);
        httpParams.put("userId",userid);
        // Both list requests send these same three parameters and differ only in URL.
        httpParams.put("state","2");

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanMineHandleActivity.this, Constant.queryDeviecdLocalListUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                // fromJsonOrNull gives null for a body it cannot parse; that case is handed to
                // onfail, so the dialog still closes and the list keeps its previous rows.
                BaseJson<YanJingList> baseJson = GsonUtil.fromJsonOrNull(str,new TypeToken<BaseJson<YanJingList>>(){}.getType());
                if (baseJson == null) {
                    onfail(str);
                    return;
                }
                List<YanJingList> list1=baseJson.getData();
                // Clearing first means that a response with null or empty data leaves an empty
                // list, and the notify below removes the old rows from the screen.
                list.clear();
                if (list1!=null && list1.size()>0){
                    list.addAll(list1);
                }
                yanJingListAdapter.notifyDataSetChanged();

                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }

            }

            @Override
            public void onfail(String str) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }
            }
        });


    }
//手报
    private void httpShouBao() {
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        String loginname = sharedPreferences.getString("loginName", "");
        String userid=sharedPreferences.getString("userId", "");

        // Sends the same parameters as httpYanGan but to shouBaoUrl; no loading dialog is created
        // on this path.
        HttpParams httpParams=new HttpParams();
        httpParams.put("loginName",loginname);
        httpParams.put("userId",userid);
        httpParams.put("state","2");

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanMineHandleActivity.this, Constant.shouBaoUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String str) {
                // Parsing and refresh follow httpYanGan: an unparsable body goes to onfail,
                // otherwise the list is cleared, refilled and the adapter notified.
                BaseJson<YanJingList> baseJson = GsonUtil.fromJsonOrNull(str,new TypeToken<BaseJson<YanJingList>>(){}.getType());
                if (baseJson == null) {
                    onfail(str);
                    return;
                }
                List<YanJingList> list1=baseJson.getData();
                list.clear();
                if (list1!=null && list1.size()>0){
                    list.addAll(list1);
                }
                yanJingListAdapter.notifyDataSetChanged();

                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }

            }

            @Override
            public void onfail(String str) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }
            }
        });
    }

    /**
     * Finishes the activity, returning to the previous screen.
     */
    public  void  back(View view){
        finish();
    }

}
