/*
 * Sets a new password for the account name typed into edLast, sending the phone number from the
 * "phone" intent extra with it. save checks that both new entries match and that the trimmed
 * password has at least six characters, then httpUpdatePwd shows a loading dialog and posts the
 * login name, phone and hashed password to updatePasswordUrl. On reply it closes the dialog, shows
 * the header's errormsg when the JSON has one, and finishes if the reply text contains 成功. The
 * checkbox masks or reveals both new-password fields together.
 */
package com.elrador.weiyingji;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends Activity {


    /**
     * These fields are package-private so the generated binder can assign them in
     * ButterKnife.bind.
     */
    @Bind(R.id.ed_new)
    EditText edNew;
    @Bind(R.id.ed_again)
    EditText edAgain;
    @Bind(R.id.checkBox1)
    CheckBox checkBox1;
    @Bind(R.id.ed_last)
    EditText edLast;
    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        // The login-name field is always shown as plain text.
        edLast.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


    public void save(View view) {
        // The match test uses the raw text but the length test trims it: "12345 " twice matches
        // yet trims to 5 characters and is rejected, while "abcdef" passes both.
        if (!edNew.getText().toString().equals(edAgain.getText().toString())) {
            Toast.makeText(getApplicationContext(), "两次所填密码不一致！", Toast.LENGTH_LONG).show();
            return;
        }
        if(edNew.getText().toString().trim().length()<6){
            ToastUtil.showLongToast("密码不得少于六位！");
            return;
        }
        httpUpdatePwd();

    }

    private void httpUpdatePwd() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "修改中...");
        HttpParams pa = new HttpParams();
        // The login name is used as typed, untrimmed, and appended to the new password before
        // stringToMD5, e.g. "abcdef" + "u1" hashes "abcdefu1".
        String loginname = edLast.getText().toString();
        pa.put("loginName", loginname);
        pa.put("tel", getIntent().getStringExtra("phone"));
        pa.put("password", BizSeqForServiceUtil.stringToMD5(edNew.getText().toString() + loginname));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, ForgetPwdActivity.this, Constant.updatePasswordUrl, pa, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {

                // The dialog is closed before any parsing, so it closes on every successful reply.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                } catch (JSONException e) {

                }
                // The error message is shown only when the reply parses as a JSON object with a
                // "header" object and its text contains "errormsg"; any JSON failure skips this
                // step without a message.
                if (object != null && result.contains("header")) {
                    JSONObject header = null;
                    try {
                        header = object.getJSONObject("header");
                    } catch (JSONException e) {

                    }
                    if (header != null && result.contains("errormsg")) {
                        try {
                            ToastUtil.showLongToast(header.getString("errormsg"));
                        } catch (JSONException e) {

                        }
                    }

                }
                // Closing the screen depends only on the raw reply text, so it also happens when
                // the reply is not JSON.
                if(result.contains("成功")){
                    finish();
                }
            }

            @Override
            public void onfail(String result) {
                // On failure only the dialog closes; the screen stays open and shows no message.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Closes the screen without sending anything.
     */
    public void back(View view) {
        finish();
    }
}
