/*
 * Lists records for the logged-in user under two tabs and sends a tapped record on to its next
 * screen. The state field picks the tab: "0" loads through httpYanGan and any other value through
 * httpShouBao. Both loaders clear the shared list, open a loading dialog and refill the list from
 * the response so the adapter redraws. onResume reloads the current tab every time the screen
 * returns, and onViewClicked switches tab and reloads. A tapped record with bpass 0 is refused;
 * otherwise its dataState chooses between the confirm screen and the accept screen.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class YanJingListActivity extends BaseActivity {

    ListView lvYan;
    TextView tvMine;
    TextView btnHand;
    TextView btnYan;
    /**
     * Tab selector: "0" is the btn_yan tab and any other value the btn_hand tab. It is replaced by
     * the "state" extra in onCreate and by onViewClicked, and is passed as "flag" to
     * YanMineHandleActivity.
     */
    private String state = "1";
    private Dialog mWeiboDialog = null;
    private YanJingListAdapter yanJingListAdapter = null;
    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place, because the
     * adapter was built around this instance.
     */
    private List<YanJingList> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yan_jing_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        yanJingListAdapter=new YanJingListAdapter(this, list);
        lvYan.setAdapter(yanJingListAdapter);
        // The extra replaces the default "1"; onResume then uses it to pick which tab to load.
        state = getIntent().getStringExtra("state");
        lvYan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // bpass 0 shows a toast asking the user to start processing first, and nothing
                // opens.
                if(list.get(position).getBpass() == 0){
                    ToastUtil.showLongToast("请先开始处理！");
                }else {
                    YanJingList yanJingList=list.get(position);

                    // A null dataState is written back onto the item as "0", so the record is
                    // handled like case "0" and opens YanGanConfimActivity.
                    if(yanJingList.getDataState()==null){
                        yanJingList.setDataState("0");
                    }
                    // A dataState other than "0" or "1" matches no case, so the tap does nothing.
                    switch (yanJingList.getDataState()){
                        case "0"://只能进行取证
                            ActivityUtil.startObject(YanJingListActivity.this,YanGanConfimActivity.class,yanJingList);
                            break;
                        case "1"://可以进行形式28
                            // Sends the record's fields as string extras; id and bpass become
                            // strings by concatenation with "", so id 42 is sent as "42", and
                            // title is sent empty.
                            KeyValuePair time  = new KeyValuePair("time",yanJingList.getDeviceTime());
                            KeyValuePair address  = new KeyValuePair("address",yanJingList.getGroupAddress());
                            KeyValuePair id  = new KeyValuePair("id",""+yanJingList.getId());
                            KeyValuePair bpass  = new KeyValuePair("bpass",""+yanJingList.getBpass());
                            KeyValuePair groupName  = new KeyValuePair("groupName",yanJingList.getGroupName());
                            KeyValuePair userId  = new KeyValuePair("userId",yanJingList.getUserId());
                            KeyValuePair title  = new KeyValuePair("title","");
                            ActivityUtil.start(YanJingListActivity.this, YanAcceptActivity.class,time,address,id,bpass,groupName,userId,title);
                            break;
                    }
                }
            }
        });
        //我的处警按钮
        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens YanMineHandleActivity with data "1" and the current tab as flag.
                KeyValuePair keyValuePair=new KeyValuePair("data","1");
                ActivityUtil.start(YanJingListActivity.this,YanMineHandleActivity.class,keyValuePair,new KeyValuePair("flag",state));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取传过来的状态
        if(state.equals("0")){
            btnHand.setTextColor(getResources().getColor(R.color.myBlack));
            btnYan.setTextColor(getResources().getColor(R.color.myYellow));
            httpYanGan();
        }else {
            httpShouBao();
            btnHand.setTextColor(getResources().getColor(R.color.myYellow));
            btnYan.setTextColor(getResources().getColor(R.color.myBlack));
        }
    }

    /**
     * 查询数据状态：1.如果是0，则只能进行取证，2.如果是1，需要确认是需要形式28
     * @param yanJingList
     */
    private void httpCheckFire(final YanJingList yanJingList){
        // Asks the server for the record's dataState by yanganId and branches like the item click.
        // It opens no dialog of its own, it only closes one already open. If "data" is not an
        // object, getJSONObject throws, the catch runs, and nothing opens.
        HttpParams httpParams=new HttpParams();
        httpParams.put("yanganId",""+yanJingList.getId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanJingListActivity.this,
                Constant.queryYanganDataStateUrl, httpParams, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String response) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            JSONObject data=jsonObject.getJSONObject("data");
                            if(data==null){
                                return;
                            }
                            // This local state holds the server's dataState and hides the tab
                            // field, which stays unchanged.
                            String state=data.getString("dataState");
                            switch (state){
                                case "0"://只能进行取证
                                    ActivityUtil.startObject(YanJingListActivity.this,YanGanConfimActivity.class,yanJingList);
                                    break;
                                case "1"://可以进行形式28
                                    KeyValuePair time  = new KeyValuePair("time",yanJingList.getDeviceTime());
                                    KeyValuePair address  = new KeyValuePair("address",yanJingList.getGroupAddress());
                                    KeyValuePair id  = new KeyValuePair("id",""+yanJingList.getId());
                                    KeyValuePair bpass  = new KeyValuePair("bpass",""+yanJingList.getBpass());
                                    KeyValuePair groupName  = new KeyValuePair("groupName",yanJingList.getGroupName());
                                    KeyValuePair userId  = new KeyValuePair("userId",yanJingList.getUserId());
                                    KeyValuePair title  = new KeyValuePair("title","");
                                    ActivityUtil.start(YanJingListActivity.this, YanAcceptActivity.class,time,address,id,bpass,groupName,userId,title);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String error) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }
    /**
     * Clears the list and notifies the adapter before the request, so the previous tab's rows
     * vanish while loading.
     */
    private void httpYanGan() {
        list.clear();
        yanJingListAdapter.notifyDataSetChanged();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        // loginName and userId come from the "user" preferences; missing values are sent as empty
        // strings.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");//获取存储的数据
        String userId = sp.getString("userId", "");//获取存储的数据
        HttpParams httpParams = new HttpParams();
        httpParams.put("loginName", loginName);
        httpParams.put("userId", userId);
        // The request always sends state "0"; the endpoint, not this parameter, separates the two
        // tabs.
        httpParams.put("state", "0");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanJingListActivity.this,
                Constant.queryDeviecdLocalListzbUrl, httpParams, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String response) {
                        // fromJsonOrNull gives null for text it cannot parse; that case goes to
                        // onfail, which only closes the dialog and leaves the list empty.
                        BaseJson<YanJingList> baseJson = GsonUtil.fromJsonOrNull(response,
                                new TypeToken<BaseJson<YanJingList>>() {
                                }.getType());
                        if (baseJson == null) {
                            onfail(response);
                            return;
                        }
                        List<YanJingList> datas = baseJson.getData();
                        // Cleared again inside the callback so that two loads overlapping, for
                        // example after a quick tab switch, do not append onto each other's rows.
                        list.clear();
                        // An empty or null data list skips notify; the adapter already saw the
                        // clear before the request was sent.
                        if (datas != null && datas.size() > 0) {
                            list.addAll(datas);
                            yanJingListAdapter.notifyDataSetChanged();
                        }
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }

                    @Override
                    public void onfail(String error) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }

    /**
     * Same flow as httpYanGan with identical parameters, sent to shouBaoUrl instead.
     */
    private void httpShouBao() {
        list.clear();
        yanJingListAdapter.notifyDataSetChanged();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");//获取存储的数据
        String userId = sp.getString("userId", "");//获取存储的数据
        HttpParams httpParams = new HttpParams();
        httpParams.put("loginName", loginName);
        httpParams.put("userId", userId);
        httpParams.put("state", "0");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, YanJingListActivity.this, Constant.shouBaoUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                BaseJson<YanJingList> baseJson = GsonUtil.fromJsonOrNull(response,new TypeToken<BaseJson<YanJingList>>() {}.getType());
                if (baseJson == null) {
                    onfail(response);
                    return;
                }
                List<YanJingList> datas = baseJson.getData();
                list.clear();
                if(datas!=null&&datas.size()>0){
                    list.addAll(datas);
                    yanJingListAdapter.notifyDataSetChanged();
                }
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
    public void back(View view){
        finish();
    }

    /**
     * Reached from the binder's listeners for both buttons. It recolors the tabs, starts the load
     * and records state, so the next onResume reloads the same tab.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_hand:
                btnHand.setTextColor(getResources().getColor(R.color.myYellow));
                btnYan.setTextColor(getResources().getColor(R.color.myBlack));
                httpShouBao();
                state="1";
                break;
            case R.id.btn_yan:
                btnHand.setTextColor(getResources().getColor(R.color.myBlack));
                btnYan.setTextColor(getResources().getColor(R.color.myYellow));
                httpYanGan();
                state="0";
                break;
        }
    }
}
