/*
 * Launch screen with no layout. It opens the home screen when a userId is stored in the "user"
 * preferences and the settings store does not hold "true" for "login"; otherwise it opens the
 * login screen. It then finishes so back does not return here.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.SettingDb;
import com.elrador.newfragment.NewHomeActivity;

/**
 * 启动页：有保存的登录信息且没有主动退出时进入首页，否则进入登录
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
        SettingDb settingDb = new SettingDb(this);
        boolean loggedOut = "true".equals(settingDb.getSet("login"));
        settingDb.close();
        if (TextUtils.isEmpty(userId) || loggedOut) {
            startActivity(new Intent(this, login.class));
        } else {
            startActivity(new Intent(this, NewHomeActivity.class));
        }
        finish();
    }
}
