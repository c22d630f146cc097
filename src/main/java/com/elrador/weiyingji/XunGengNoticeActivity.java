/*
 * Lists the notices for the user's org. onCreate builds an adapter over the list field and starts
 * one load through httpNotice. The callback refills that same list in place, notifies the adapter,
 * and shows the no-content layout when the list ends up empty.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.elrador.adapter.XunGengNoticeAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.XunGengNotice;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XunGengNoticeActivity extends BaseActivity {

    ImageView ivEmp;
    /**
     * This view is found with findViewById in onCreate rather than bound, so it can be used only
     * after that call.
     */
    private RelativeLayout layout_no_content;    //  暂无数据
    ListView lvNotice;

    private Dialog mWeiboDialog = null;
    private XunGengNoticeAdapter adapter = null;
    private List<XunGengNotice> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_xun_geng_notice);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
        list = new ArrayList<>();
        // The adapter holds this same list object, so the list must be changed in place and never
        // reassigned if the ListView is to follow it.
        adapter = new XunGengNoticeAdapter(this, R.layout.layout_xun_cha_notice, list);
        lvNotice.setAdapter(adapter);
        httpNotice();
    }

    /**
     * 获取通知列表
     */
    private void httpNotice() {
        // A dialog is created only when none exists, so a later call keeps the dialog object from
        // the first call.
        if (mWeiboDialog == null) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        }
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = sp.getString("orgId", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("orgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getResultListUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    // The list is emptied before rows is read. A response without rows therefore
                    // leaves the list empty and shows a parse-error toast along with the
                    // no-content layout.
                    list.clear();
                    List<XunGengNotice> temp = gson.fromJson(jsonObject.getString("rows"), new TypeToken<List<XunGengNotice>>() {
                    }.getType());
                    if (temp != null && temp.size() > 0) {
                        list.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("数据解析失败！");
                }
                // This runs after parsing whether or not parsing failed, so the no-content layout
                // always matches the current list size.
                if(list.size() > 0){
                    layout_no_content.setVisibility(View.GONE);
                }else{
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // On failure the earlier rows stay, and the no-content layout is shown only if
                // there were none.
                if(list.size() > 0){
                    layout_no_content.setVisibility(View.GONE);
                }else{
                    layout_no_content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
