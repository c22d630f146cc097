/*
 * Screen for finding a user by login name and inviting them into the current organization. A login
 * name comes either from the typed search text through searchContact, or from the scanner result
 * through onActivityResult. Both paths call selectUserByLoginName, which shows or hides the result
 * row and fills its name and avatar from Variable.allUserMap. addContact then invites whoever
 * toAddUsername holds, so a search or scan must set that field first. The current login name,
 * organization id and user id are read from the "user" shared preferences, and a worker thread
 * started at creation fills usernames from the chat server.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.huanxin.ui.UserProfileActivity;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加联系人（发送邀请）
 *
 */
public class InviteJoinOrgActivity extends BaseActivity {

    TextView btnSao;
    TextView tvMyCode;
    ImageView avatar;
    TextView name;
    Button indicator;
    RelativeLayout llUser;
    private EditText editText;
    private RelativeLayout searchedUserLayout;
    private TextView nameText, searchBtn;

    private String toAddUsername;//手机号

    private ProgressDialog progressDialog;

    //获取所有的联系人
    private List<String> usernames = null;
    private String searchName;

    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout has to be inflated before ButterKnife.bind, which looks up the required ids
        // in it and fails if any of them is missing.
        setContentView(R.layout.activity_invite_join_org);

        ButterKnife.bind(this);
        super.onCreate(arg0);

        TextView mTextView = (TextView) findViewById(R.id.add_list_friends);
        usernames = new ArrayList<String>();

        //搜索框、搜索布局和搜索按钮、用户名
        editText = (EditText) findViewById(R.id.edit_note);

        mTextView.setText(getResources().getString(R.string.add_friend));

        // These lookups use the same ids as the binder's llUser and name fields, so they reach the
        // same views under a second name.
        searchedUserLayout = (RelativeLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        searchBtn = (TextView) findViewById(R.id.search);
        getContactList();
    }


    /**
     * 查找通讯录联系人
     *
     * @param v
     */
    public void searchContact(View v) {
        // The query is lower-cased first. A search only runs while the button still shows the
        // search label; any other label makes the call do nothing.
        final String name = editText.getText().toString().toLowerCase();
        String saveText = searchBtn.getText().toString();

        if (getString(R.string.button_search).equals(saveText)) {

            toAddUsername = name;
            // An empty query stops here with an alert. No request is sent, and the result row from
            // any earlier search stays as it was.
            if (TextUtils.isEmpty(toAddUsername)) {
                new EaseAlertDialog(this, "请输入手机号").show();
                return;
            }
            //  邀请搜索
            selectUserByLoginName(toAddUsername);
        }
    }

    /**
     * 查询用户
     *
     */
    private void selectUserByLoginName(String loginName) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "查找中...");
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InviteJoinOrgActivity.this, Constant.selectUserByLoginNameUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                // The outcome is judged by the reply text, not a status field. Any reply
                // containing the not-found wording hides the row, and every other reply shows it.
                if (response.contains("不存在")) {
                    ToastUtil.showLongToast("该用户不存在");
                    searchedUserLayout.setVisibility(View.GONE);
                } else {
                    searchedUserLayout.setVisibility(View.VISIBLE);
                    // The raw login name is shown first and replaced by the cached display name
                    // only when the shared user map has an entry for it.
                    nameText.setText(toAddUsername);

                    if (Variable.allUserMap != null) {
                        if (Variable.allUserMap.containsKey(toAddUsername)) {
                            nameText.setText(Variable.allUserMap.get(toAddUsername).getUserName());
                        }

                    }

                    // The default avatar is used when the map is null, has no entry for the user,
                    // or holds an empty photo URL.
                    if (Variable.allUserMap != null && Variable.allUserMap.containsKey(toAddUsername)
                            && !TextUtils.isEmpty(Variable.allUserMap.get(toAddUsername).getHeaderPhoto())) {
                        Glide.with(context).load(Variable.allUserMap.get(toAddUsername).getHeaderPhoto()).placeholder(R.drawable.em_default_avatar).into(avatar);
                    } else {
                        Glide.with(context).load(R.drawable.em_default_avatar).into(avatar);
                    }
                }
                // The loading dialog is closed on both the success and the failure path.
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
     * 添加contact
     *
     * @param view
     */
    public void addContact(View view) {
        SharedPreferences acacheSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = acacheSharedPreferences.getString("loginName", "");
        // Compares the target with the stored login name to block self-invites. The target is
        // whatever the last search or scan set.
        if (loginName.equals(toAddUsername)) {
            new EaseAlertDialog(this, "不能邀请自己").show();
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("邀请中...");
        // The dialog cannot be dismissed by touching outside it. Both callbacks in httpInvite
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //邀请已注册的
        httpInvite(toAddUsername);
    }


    /**
     * 发送邀请
     *
     * @param userId
     */
    private void httpInvite(final String userId) {
        SharedPreferences acacheSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = acacheSharedPreferences.getString("orgId", "");
        String myUserId = acacheSharedPreferences.getString("userId", "");
        HttpParams params = new HttpParams();
        // The request carries the target user, a fixed text value of "2", the organization id from
        // preferences and the current user as creator.
        params.put("userId", userId);
        params.put("text", "2");
        params.put("addOrg", orgId);
        params.put("createId", myUserId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InviteJoinOrgActivity.this, Constant.userAddOrgUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("state")) {
                        // Only a state of 1 counts as sent. Any other state shows the server's
                        // message when one is present, and a reply with no state shows nothing at
                        // all.
                        if (jsonObject.getInt("state") == 1) {
                            ToastUtil.showLongToast("邀请已发送");
                        } else {
                            if (jsonObject.has("message")) {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(message);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, so the user sees no toast.
                    e.printStackTrace();
                }
            }
            @Override
            public void onfail(String error) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }

    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_sao:
                //触发二维码扫描
                intent = new Intent(InviteJoinOrgActivity.this, MipcaActivityCapture.class);
                // The scanner starts with request code 1 and an id extra of 66. onActivityResult
                // does not check the request code; it acts on result code 2.
                intent.putExtra("id", 66);
                startActivityForResult(intent, 1);

                break;
            case R.id.tv_my_code:
                ActivityUtil.start(InviteJoinOrgActivity.this, MyOrgActivity.class);
                break;
            case R.id.ll_user:
                // Opens the profile of the user found by the last search or scan.
                intent = new Intent(this, UserProfileActivity.class);
                intent.putExtra("username", toAddUsername);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled. The scanned text in the mcode extra becomes the target
        // and is searched straight away, just as if it had been typed.
        if (resultCode == 2) {
            toAddUsername = data.getStringExtra("mcode");
            //  邀请搜索
            selectUserByLoginName(toAddUsername);
        }
    }


    /**
     * 获取联系人列表
     */
    protected void getContactList() {
        // The contact queries run on a worker thread so the screen is not held while they wait on
        // the server.
        new Thread() {
            @Override
            public synchronized void run() {
                super.run();
                //从好友列表拿到所有拿到的联系人,（组织通信录内的所有用户）

                try {
                    SharedPreferences acacheSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                    acacheSharedPreferences.getString("loginName", "");
                    try {
                        // 去获取服务器端联系人
                        usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                        List<String> strings = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                        if (strings.size() > 0) {
                            usernames.addAll(strings);
                        }
                    } catch (HyphenateException e1) {
                        e1.printStackTrace();
                    }
                } catch (ConcurrentModificationException e) {
                }
            }
        }.start();
    }
}
