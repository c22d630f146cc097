/*
 * Shows one user's profile, taken from the "username" intent extra: a display name, the account
 * name and an avatar. The display name comes from ChatActivity.nameOf. The avatar comes from the
 * shared user map when that map is loaded and holds a photo for this account. The chat button
 * opens a one-to-one chat and is hidden for the signed-in account itself or when no username was
 * passed.
 */
package com.elrador.huanxin.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.AllUserBack;
import com.elrador.constants.Variable;
import com.elrador.weiyingji.R;
import com.hyphenate.chat.EMClient;

/**
 * 用户资料：姓名、头像、登录名，可发消息
 */
public class UserProfileActivity extends BaseActivity {
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        username = getIntent().getStringExtra("username");
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ((TextView) findViewById(R.id.tv_name)).setText(ChatActivity.nameOf(username));
        ((TextView) findViewById(R.id.tv_username)).setText("账号：" + username);
        // allUserMap may not be loaded yet, so a null map is treated like an unknown user.
        AllUserBack user = Variable.allUserMap == null ? null : Variable.allUserMap.get(username);
        // Loads the remote photo only when one is recorded, showing the default avatar until it
        // arrives; otherwise the default avatar is set directly.
        if (user != null && !TextUtils.isEmpty(user.getHeaderPhoto())) {
            Glide.with(this).load(user.getHeaderPhoto()).placeholder(R.drawable.em_default_avatar).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.em_default_avatar);
        }
        // Checking for an empty name first means equals is never called on a null username.
        if (TextUtils.isEmpty(username) || username.equals(EMClient.getInstance().getCurrentUser())) {
            findViewById(R.id.btn_chat).setVisibility(View.GONE);
        }
    }

    public void chat(View view) {
        // false opens a one-to-one chat rather than a group chat.
        ChatActivity.start(this, username, false);
    }

    public void back(View view) {
        finish();
    }
}
