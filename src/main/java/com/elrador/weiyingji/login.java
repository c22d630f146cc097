/*
 * Checks the typed name and password, then sends a salted hash along with a fresh random number to
 * the login endpoint. On state 1 it stores the returned profile in the "user" prefs, stores the
 * secret in AccountDb, sets the "login" setting to "false" and signs in to the chat service. goOn
 * runs whether the chat sign-in succeeds or fails, and it opens either the first-login screen or
 * the home screen according to the firstLogin flag. The loading dialog opened in login is closed
 * on each way out: refusal, parse error, network failure or goOn.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.AccountDb;
import com.elrador.clazz.LoginBack;
import com.elrador.clazz.SettingDb;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.MacUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

/**
 * 登录：向服务器校验用户名和密码，保存用户信息，登录环信，保存开门离线密钥，
 * 首次登录进入修改密码，否则进入首页
 */
public class login extends BaseActivity {

    private EditText ed_name, ed_pwd;
    /**
     * The loading dialog is kept in a field because the network and chat callbacks close it later.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        // Prefills the name that saveUser stored at the last successful login.
        ed_name.setText(getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginName", ""));
    }

    public void login(View v) {
        // Both inputs are trimmed, so surrounding spaces are ignored and an input of only spaces
        // counts as empty.
        final String loginName = ed_name.getText().toString().trim();
        final String pwd = ed_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showLongToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showLongToast("请输入密码");
            return;
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "登录中...");
        // A new six-digit value from RandomI(100000, 999999) is made for each attempt and also
        // sent in plain form below, so the hash differs on every attempt.
        String random = BizSeqForServiceUtil.RandomI(100000, 999999) + "";
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        // The hash is MD5(MD5(pwd + loginName) + random); the inner part has the same form as the
        // stored password the tests check, MD5 of password followed by login name.
        params.put("password", BizSeqForServiceUtil.stringToMD5(BizSeqForServiceUtil.stringToMD5(pwd + loginName) + random));
        params.put("random", random);
        params.put("mac", MacUtil.getMacAddress());
        params.put("sesialIn", BizSeqForServiceUtil.getNextSeq());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.nloginUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                try {
                    JSONObject object = new JSONObject(res);
                    // optInt gives 0 when "state" is missing, so a reply without it counts as a
                    // refusal and shows the server's message or "登录失败".
                    if (object.optInt("state") != 1) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        ToastUtil.showLongToast(object.optString("message", "登录失败"));
                        return;
                    }
                    // A missing "data" object throws inside the try, and the catch below then
                    // closes the dialog and reports failure.
                    LoginBack loginBack = GsonUtil.getGson().fromJson(object.getJSONObject("data").toString(), LoginBack.class);
                    saveUser(loginBack);
                    AccountDb accountDb = new AccountDb(login.this);
                    // The secret is stored under the login name; optString gives an empty string
                    // when the reply has no secret.
                    accountDb.update(loginName, object.optString("secret"));
                    accountDb.close();
                    SettingDb settingDb = new SettingDb(login.this);
                    // Logout in the settings screen sets this item back to "true", as MineTest
                    // checks.
                    settingDb.update("login", "false");
                    settingDb.close();
                    // Only the exact string "1" marks a first login; anything else, or a missing
                    // field, leads to the home screen.
                    loginEm(loginName, pwd, "1".equals(object.optString("firstLogin")));
                } catch (Exception e) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtil.showLongToast("登录失败");
                }
            }

            @Override
            public void onfail(String e) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtil.showLongToast("连接服务失败！");
            }
        });
    }

    /** 登录环信，成功与否都进入下一页 */
    private void loginEm(String loginName, final String pwd, final boolean firstLogin) {
        // Both chat callbacks share this one continuation, so a chat sign-in failure never blocks
        // entry to the app.
        final Runnable next = new Runnable() {
            @Override
            public void run() {
                goOn(pwd, firstLogin);
            }
        };
        EMClient.getInstance().login(loginName, Constant.emPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Posted to the UI thread because goOn closes a dialog and starts an activity.
                runOnUiThread(next);
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(next);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void goOn(String pwd, boolean firstLogin) {
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        Intent intent = new Intent(this, firstLogin ? FirstLogin.class : NewHomeActivity.class);
        if (firstLogin) {
            // The typed password is passed on only to the first-login screen.
            intent.putExtra("pwd", pwd);
        }
        startActivity(intent);
        // Finishing keeps the login screen off the back stack once the user has moved on.
        finish();
    }

    private void saveUser(LoginBack loginBack) {
        // Other screens read these keys, for example SosSend reads userId, userName and mobile.
        SharedPreferences.Editor userEdit = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        userEdit.putString("userId", loginBack.getUserId());
        userEdit.putString("posDes", loginBack.getPosition());
        userEdit.putString("eduDes", loginBack.getEducation());
        userEdit.putString("orgName", loginBack.getOrgName());
        userEdit.putString("userName", loginBack.getUserName());
        userEdit.putString("loginName", loginBack.getLoginName());
        userEdit.putString("orgId", loginBack.getUserOrgId());
        userEdit.putString("position", loginBack.getUserPosition());
        userEdit.putString("proBg", loginBack.getUserProBg());
        userEdit.putString("education", loginBack.getUserEducation());
        userEdit.putString("mobile", loginBack.getUserMobile());
        userEdit.putString("userPic", loginBack.getHeaderPhoto());
        userEdit.putString("dispatch", loginBack.getDispatch());
        userEdit.putString("orgLevel", loginBack.getOrgLevel());
        userEdit.putString("email", loginBack.getUserEmail());
        userEdit.putString("userSex", loginBack.getUserSex());
        userEdit.putString("userBirthday", loginBack.getUserBirthday());
        // commit writes synchronously, so the prefs are stored before the next screen starts.
        userEdit.commit();
    }

    public void register(View v) {
        startActivity(new Intent(this, RegisterOfPersonActivity.class));
    }

    public void forget(View v) {
        startActivity(new Intent(this, ForgetSecret.class));
    }
}
