/*
 * Shows the outcome of an organisation application, chosen by the "code" intent extra: pending
 * ("0"), rejected with a reason ("1") or approved ("2"). Only the rejected case shows the row that
 * leads back to the application form. The commit button's handler reopens CreatOrgActivity and
 * closes this screen. On approval the screen refetches the user's profile with the stored userId
 * and rewrites the "user" SharedPreferences from the response. It shows a loading dialog that is
 * closed on success, on an empty response and on failure.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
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
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

public class CreatOrgResultActivity extends BaseActivity {

    TextView tvResult;
    Button btCommit;
    LinearLayout llAgain;
    private String code;
    /**
     * Loading dialog from getMineInfo; it stays null unless the approved branch ran, hence the
     * null checks before closing it.
     */
    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creat_org_result);
        // Binding right after setContentView fills tvResult and llAgain before the code branch
        // below uses them.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        // Any other value, including a missing extra (null), leaves the layout's default text and
        // visibility unchanged.
        if("0".equals(code)) {
            tvResult.setText("您好，您的申请正在处理中，预计3个工作日内完成审核");
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            llAgain.setVisibility(View.INVISIBLE);
        }else if ("1".equals(code)){
            // A missing "reason" extra is appended as the text "null".
            tvResult.setText("您好，您的申请未通过，原因：" + getIntent().getStringExtra("reason"));
            llAgain.setVisibility(View.VISIBLE);

        }else if ("2".equals(code)){
            tvResult.setText("您好，您的申请已通过");
            llAgain.setVisibility(View.INVISIBLE);
            // Only the approved case refreshes the cached profile.
            getMineInfo();
        }
    }

    /**
     * Loads the current user's profile from Constant.getUserInfoUrl and caches it field by field
     * in the "user" preferences, which other screens can read back by key.
     */
    private void getMineInfo() {

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍候...");
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // An absent userId is sent as an empty string rather than left out.
        String userId = sp.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getUserInfoUrl, params,new CallBackLinstener(){
            @Override
            public void onsuccess(String json) {
                Gson gson = new Gson();
                // fromJson gives null for an empty body; that case only closes the dialog and
                // keeps the old cached profile.
                LoginBack obj = gson.fromJson(json, LoginBack.class);
                if (obj == null) {
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    return;
                }
                // Each listed key is overwritten from the response; keys not listed here keep
                // their earlier values.
                SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("userId", obj.getUserId());
                editor.putString("posDes", obj.getPosition());
                editor.putString("eduDes", obj.getEducation());
                editor.putString("orgName", obj.getOrgName());
                editor.putString("userName", obj.getUserName());
                editor.putString("loginName", obj.getLoginName());
                editor.putString("orgId", obj.getUserOrgId());
                editor.putString("position", obj.getUserPosition());
                editor.putString("proBg", obj.getUserProBg());
                editor.putString("education", obj.getUserEducation());
                editor.putString("mobile", obj.getUserMobile());
                editor.putString("userPic", obj.getHeaderPhoto());
                editor.putString("dispatch", obj.getDispatch());
                editor.putString("orgLevel", obj.getOrgLevel());
                editor.putString("email", obj.getUserEmail());
                editor.putString("userSex", obj.getUserSex());
                editor.putString("userBirthday", obj.getUserBirthday());
                // commit writes synchronously, so the profile is stored before the dialog is
                // closed.
                editor.commit();
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                ToastUtil.showLongToast("请退出后重新登录！");

            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Called by the binder on a debounced click of btCommit; finishing after the start keeps this
     * result screen off the back stack.
     */
    public void onViewClicked() {
        ActivityUtil.start(this,CreatOrgActivity.class);
        finish();
    }
}
