/*
 * Shows one alarm record passed in the "data" bundle and lets the user confirm it or report on it.
 * Confirm posts the record's id and the saved loginName to Constant.createGroupUrl; a reply
 * containing "true" opens YanAcceptActivity with the record's fields and closes this screen, and
 * any other reply shows a failure toast. Warning and error both open CommitDescibActivity with the
 * id and a flag, "2" or "3", then finish. onCreate fills yanJingList and sosId, which every later
 * handler reads.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.YanJingList;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

public class YanGanConfimActivity extends BaseActivity {

    TextView tvZuName;
    TextView tvTime;
    TextView tvAdress;
    TextView btnOk;
    TextView btnWarning;
    TextView btnError;
    TextView tvLouceng;
    TextView tvWeizhi;
    /**
     * Set once in onCreate from the intent and read again when the confirm reply arrives.
     */
    private YanJingList yanJingList = null;
    private String sosId = "";

    private Dialog mWeiboDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yan_gan_confim);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The caller must pass a Bundle under "data" holding a YanJingList; with no such extra,
        // bundle is null and the next line throws.
        Bundle bundle = intent.getBundleExtra("data");
        yanJingList = (YanJingList) bundle.getSerializable("data");
        // Concatenation with "" makes the id the string sent as yanganId and as the "id" extra.
        sosId = yanJingList.getId()+ "";
        tvTime.setText(yanJingList.getDeviceTime());
        tvZuName.setText(yanJingList.getGroupName());
        tvAdress.setText(yanJingList.getGroupAddress());
        tvLouceng.setText(yanJingList.getStorey());
        tvWeizhi.setText(yanJingList.getDesci());
    }

    /**
     * The two report cases differ only in the flag value; the order of the KeyValuePair arguments
     * differs but both carry the same two keys.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                httpCommitStatus();
                break;
            case R.id.btn_warning:
                ActivityUtil.startResult(this, CommitDescibActivity.class,new KeyValuePair("id",sosId),new KeyValuePair("flag","2"));
                finish();
                break;
            case R.id.btn_error:
                ActivityUtil.startResult(this, CommitDescibActivity.class,new KeyValuePair("flag","3"),new KeyValuePair("id",sosId));
                finish();
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * A new loading dialog is created on each call and closed in both callbacks.
     */
    private void httpCommitStatus () {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        SharedPreferences spf = getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing "loginName" preference is sent as an empty string.
        String loginName = spf.getString("loginName", "");
        params.put("yanganId", sosId);
        params.put("loginName", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.createGroupUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String string) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // The check is a substring test on the raw body, so any reply containing "true"
                // anywhere counts as success.
                if (string.contains("true")) {
                    KeyValuePair k1 = new KeyValuePair("time", yanJingList.getDeviceTime());
                    KeyValuePair k2 = new KeyValuePair("address", yanJingList.getGroupAddress());
                    KeyValuePair k3 = new KeyValuePair("id", yanJingList.getId() + "");
                    KeyValuePair k4 = new KeyValuePair("bpass", yanJingList.getBpass() + "");
                    KeyValuePair k5 = new KeyValuePair("groupName", yanJingList.getGroupName());
                    KeyValuePair k6 = new KeyValuePair("userId", yanJingList.getUserId());
                    // title is passed as an empty string.
                    KeyValuePair k7 = new KeyValuePair("title", "");
                    ActivityUtil.start(YanGanConfimActivity.this, YanAcceptActivity.class,
                            k1, k2, k3, k4, k5, k6, k7);
                    finish();
                } else {
                    ToastUtil.showLongToast("确认火警失败，请稍后重试");
                }
            }

            // On failure only the dialog closes; no message is shown and the screen stays open for
            // another try.
            @Override
            public void onfail(String string) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
}
