/*
 * Shows the outcome of a request to join an organization, chosen by the "code" extra in the
 * launching intent. When the request is approved it fetches the current user's profile and
 * overwrites the cached fields in the "user" preferences. When it is rejected it shows the reason
 * and offers a retry that reopens the QR scanner. A loading dialog is held in mWeiboDialog from
 * the start of the request until either callback closes it.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.LoginBack;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

public class AddOrgResultActivity extends BaseActivity {

    TextView tvResult;
    Button btCommit;
    LinearLayout llAgain;
    private String code;
    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_org_result);
        // Binding must follow setContentView because the binder finds the views in the content
        // view just set, and tvResult and llAgain are used right below.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        // "0" is pending and "1" is rejected with the "reason" extra appended; only "1" shows the
        // retry row. Any other value, including a missing extra, changes neither the text nor the
        // visibility.
        if ("0".equals(code)) {
            tvResult.setText("您好，您的申请正在处理中，请耐心等待");
            llAgain.setVisibility(View.INVISIBLE);
        } else if ("1".equals(code)) {
            String reason = getIntent().getStringExtra("reason");
            tvResult.setText("您好，您的申请未通过，原因：" + reason);
            llAgain.setVisibility(View.VISIBLE);
        } else if ("2".equals(code)) {
            tvResult.setText("您好，您的申请已通过");
            llAgain.setVisibility(View.INVISIBLE);
            // Only the approved case calls the server; the result text is already set before the
            // reply arrives.
            getMineInfo();
        }
    }

    private void getMineInfo() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(AddOrgResultActivity.this, "请稍候...");
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // An empty userId is sent as is when nothing was stored under that key.
        String userId = sharedPreferences.getString("userId", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, AddOrgResultActivity.this, Constant.getUserInfoUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String msg) {
                LoginBack loginBack = new Gson().fromJson(msg, LoginBack.class);
                // A null parse result, as Gson returns for an empty reply, closes the dialog and
                // leaves the cached preferences untouched.
                if (loginBack == null) {
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    return;
                }

                //将用户信息加入本地数据
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("userId", loginBack.getUserId());
                edit.putString("posDes", loginBack.getPosition());
                edit.putString("eduDes", loginBack.getEducation());
                edit.putString("orgName", loginBack.getOrgName());
                edit.putString("userName", loginBack.getUserName());
                edit.putString("loginName", loginBack.getLoginName());
                edit.putString("orgId", loginBack.getUserOrgId());
                edit.putString("position", loginBack.getUserPosition());
                edit.putString("proBg", loginBack.getUserProBg());
                edit.putString("education", loginBack.getUserEducation());
                edit.putString("mobile", loginBack.getUserMobile());
                edit.putString("userPic", loginBack.getHeaderPhoto());
                edit.putString("dispatch", loginBack.getDispatch());
                edit.putString("orgLevel", loginBack.getOrgLevel());
                edit.putString("email", loginBack.getUserEmail());
                edit.putString("userSex", loginBack.getUserSex());
                edit.putString("userBirthday", loginBack.getUserBirthday());
                // commit writes synchronously, so the new values are stored before the dialog
                // closes.
                edit.commit();
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String msg) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Failure keeps the old cached profile and asks the user to log out and log in
                // again.
                ToastUtil.showLongToast("请退出后重新登录！");
            }
        });
    }

    /**
     * Reopens the scanner with id 88 and finishes this screen, so Back from the scanner does not
     * return to the old result.
     */
    public void onViewClicked() {
        //从新申请
        Intent intent = new Intent(AddOrgResultActivity.this, MipcaActivityCapture.class);
        intent.putExtra("id", 88);  //加入组织时候扫码
        startActivity(intent);
        finish();
    }

    public void back(View view) {
        finish();
    }
}
