/*
 * Logs the user out as soon as the screen opens, then waits for a button press to go back to the
 * login screen. onCreate marks the app as logged out, reads the saved login name and the current
 * chat user name for logging, asks DemoHelper to log out of the chat server and clears the saved
 * settings. Either button repeats the chat logout and settings clear, starts the login screen,
 * calls AppManager's finishAllActivity and finishes this activity. The back key is ignored, so the
 * buttons are the only way out.
 */
package com.elrador.weiyingji;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Variable;
import com.elrador.huanxin.DemoHelper;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.AppManager;
import com.elrador.utils.SettingHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class ExitActivity extends BaseActivity {

    @Bind(R.id.btn_cancel)
    TextView btnCancel;
    @Bind(R.id.btn_ok)
    TextView btnOk;

    /**
     * Read from the "user" preferences and used only in the logout log lines; it is an empty
     * string when nothing was saved.
     */
    private String loginName;
    /**
     * Read before the logout request so the log lines can still name the chat user.
     */
    private String emLoginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exit);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Cleared before any logout call, so code reading this flag sees the user as logged out
        // even if the chat logout later fails.
        Variable.isLogin = false;

        //获取SharedPreferences中保存的登录名
        SharedPreferences sharedPreferences = this.getSharedPreferences("user",MODE_PRIVATE);
        loginName = sharedPreferences.getString("loginName","");

        //获取环信用户名
        emLoginName = EMClient.getInstance().getCurrentUser();
        // DemoHelper's logout also drops the cached contacts; the callbacks only log.
        DemoHelper.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.e("main","退出聊天服务器成功！EmloginName="+emLoginName+"appLogin="+loginName);

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("main","退出聊天服务器失败！EmloginName="+emLoginName+"applogin="+loginName+"code="+code+"message="+message);

            }
        });
        // Runs right after the logout request, without waiting for its callback.
        SettingHelper.clear(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Both buttons run the same steps, so cancel and confirm lead to the same result.
        switch (view.getId()) {
            case R.id.btn_cancel:
                DemoHelper.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.e("main","退出聊天服务器成功！EmloginName="+emLoginName+"appLogin="+loginName);

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("main","退出聊天服务器失败！EmloginName="+emLoginName+"applogin="+loginName+"code="+code+"message="+message);

                    }
                });
                SettingHelper.clear(this);
                // The login screen is started first, then the other activities and this one are
                // finished.
                ActivityUtil.start(this, login.class);
                AppManager.getAppManager().finishAllActivity();
                finish();
                break;
            case R.id.btn_ok:
                DemoHelper.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.e("main","退出聊天服务器成功！EmloginName="+emLoginName+"appLogin="+loginName);

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("main","退出聊天服务器失败！EmloginName="+emLoginName+"applogin="+loginName+"code="+code+"message="+message);

                    }
                });
                SettingHelper.clear(this);
                ActivityUtil.start(this, login.class);
                AppManager.getAppManager().finishAllActivity();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 重写该方法，不响应回退按钮点击事件
     */
    @Override
    public void onBackPressed() {
        // An empty body means the back key does nothing here.
        return;
    }
}
