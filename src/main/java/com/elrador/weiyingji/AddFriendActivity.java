/*
 * Lets the user find another user by login name, typed or scanned, show that user's name and
 * avatar, and send a friend request through the Hyphenate chat client. onCreate binds views and
 * starts a background load of the current contacts into usernames, which addContact later reads to
 * refuse duplicates. Typed and scanned names are stored in toAddUsername and looked up by
 * selectUserByLoginName, which reveals the result row when the user exists. addContact and the
 * result row both act on toAddUsername. Network and chat results come back through callbacks or
 * runOnUiThread, where dialogs and toasts are updated.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 添加好友的页面
 */
public class AddFriendActivity extends BaseActivity {
    private EditText editText;
    // 要申请添加的好友的用户名
    private String toAddUsername;
    // 进度dialog
    private ProgressDialog progressDialog;
    // 搜索到username的layout
    private RelativeLayout searchedUserLayout;
    // 用户nickname的textview
    private TextView nameText;
    private TextView searchBtn;
    // 好友列表
    private List<String> usernames = null;
    private String searchName;
    /**
     * Assigned by AddFriendActivity$$ViewBinder; name and llUser point at the same views as
     * nameText and searchedUserLayout, which onCreate looks up again by the same IDs.
     */
    TextView btnSao;
    TextView tvMyCode;
    ImageView avatar;
    TextView name;
    Button indicator;
    RelativeLayout llUser;
    /**
     * Loading dialog for the user lookup; a new one is created per request and closed in both
     * callbacks.
     */
    private Dialog mWeiboDialog=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind needs the content view set first, so setContentView comes before it.
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        TextView textView = (TextView) findViewById(R.id.add_list_friends);
        // Starts empty so addContact can check it before the background load in getContactList has
        // replaced it.
        usernames = new ArrayList<>();
        editText = (EditText) findViewById(R.id.edit_note);
        textView.setText(getResources().getString(R.string.add_friend));
        searchedUserLayout = (RelativeLayout) findViewById(R.id.ll_user);
        nameText = (TextView) findViewById(R.id.name);
        searchBtn = (TextView) findViewById(R.id.search);
        //获取联系人列表
        getContactList();

    }


    /**
     * 查找contact
     *
     * @param v
     */
    public void searchContact(View v) {
        // Lowercases the input, so typing Alice searches for alice.
        final String name = editText.getText().toString().toLowerCase();
        String btStr = searchBtn.getText().toString();
        // Proceeds only while the search button shows the search label; an empty name shows an
        // alert and sends nothing.
        if (getString(R.string.button_search).equals(btStr)) {
            toAddUsername = name;
            if (TextUtils.isEmpty(name)) {
                new EaseAlertDialog(AddFriendActivity.this, R.string.Please_enter_a_username).show();
                return;
            }
            selectUserByLoginName(toAddUsername);
        }

    }

    /**
     * 根据用户名查询用户
     * @param loginName
     */
    private void selectUserByLoginName(String loginName){
        // Shows a loading dialog and hides any previous result before querying the server with the
        // loginName parameter.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "查找中...");
        searchedUserLayout.setVisibility(View.GONE);
        HttpParams params = new HttpParams();
        params.put("loginName", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
                Constant.selectUserByLoginNameUrl, params,
                new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        // The reply is treated as not found when its text contains the not-found
                        // marker; any other successful reply counts as a match.
                        if (result.contains("不存在")){
                            ToastUtil.showLongToast("该用户不存在");
                        }else {
                            searchedUserLayout.setVisibility(View.VISIBLE);
                            // The row shows the login name unless Variable.allUserMap holds an
                            // entry for it, in which case that entry's user name replaces it.
                            nameText.setText(toAddUsername);
                            if (Variable.allUserMap != null && Variable.allUserMap.containsKey(toAddUsername)) {
                                nameText.setText(Variable.allUserMap.get(toAddUsername).getUserName());
                            }
                            // Loads the entry's header photo with the default avatar as
                            // placeholder; with no entry or an empty photo the default avatar
                            // itself is shown.
                            if (Variable.allUserMap != null && Variable.allUserMap.containsKey(toAddUsername)
                                    && !TextUtils.isEmpty(Variable.allUserMap.get(toAddUsername).getHeaderPhoto())) {
                                Glide.with(context).load(Variable.allUserMap.get(toAddUsername).getHeaderPhoto()).placeholder(R.drawable.em_default_avatar).into(avatar);
                            } else {
                                Glide.with(context).load(R.drawable.em_default_avatar).into(avatar);
                            }
                        }
                        // Closed after either branch, so a not-found result also ends the loading
                        // state.
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }

                    @Override
                    public void onfail(String result) {
                        // A failed request only closes the dialog; the result row stays hidden.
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
        EMClient.getInstance().getCurrentUser();
        // Checks run in order: the user's own ID, then the loaded contact list; either ends with
        // an alert and no request is sent.
        if (EMClient.getInstance().getCurrentUser().equals(toAddUsername)) {
            new EaseAlertDialog(AddFriendActivity.this, R.string.not_add_myself).show();
            return;
        }

        if (usernames.contains(toAddUsername)) {
            // A listed contact who is also on the block list gets a different alert than an
            // ordinary friend.
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(toAddUsername)) {
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(AddFriendActivity.this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        // The progress dialog cannot be dismissed by tapping outside; it closes only in one of the
        // two runOnUiThread callbacks below.
        progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The request is made off the UI thread; dialog and toast changes are posted back with
        // runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // 使用固定的申请理由
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(toAddUsername, s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends as a failure toast with the exception message appended to
                    // the fixed failure text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    public void back(View v) {
        finish();
    }

    public void onViewClicked(View view) {
        // Scan opens the capture screen for a result, my-code opens MyCardActivity, and the result
        // row opens the profile of toAddUsername.
        switch (view.getId()) {
            case R.id.btn_sao:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("id",66);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_my_code:
                ActivityUtil.start(this, MyCardActivity.class);
                break;
            case R.id.ll_user:
                Intent intent1 = new Intent(this, UserProfileActivity.class);
                intent1.putExtra("username", toAddUsername);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries a scanned login name, in the mcode extra; it becomes the
        // target and is looked up like a typed search. The request code is not checked.
        if (resultCode==2){
            toAddUsername=data.getStringExtra("mcode");
            selectUserByLoginName(toAddUsername);
        }
    }

    /**
     * 获取联系人列表
     */
    protected void getContactList() {
        // Loads contacts on a background thread, replacing usernames with the server's list and
        // then appending the user's own IDs on other platforms, so addContact treats those as
        // existing friends too.
        Thread thread1 = new Thread() {

            @Override
            public synchronized void run() {
                super.run();
                try {
                    //自己服务器的登陆名称
                    getSharedPreferences("user", MODE_PRIVATE).getString("loginName", "");

                    try {
                        //调用服务器获取
                        usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                        // 添加自己在其他平台登录的账号
                        List<String> OtherPlatform = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                        if (OtherPlatform.size() > 0) {
                            usernames.addAll(OtherPlatform);
                        }
                    } catch (final HyphenateException e) {
                        // On a chat SDK error the error is only printed, and usernames keeps
                        // whatever it held when the call failed.
                        e.printStackTrace();
                    }
                } catch (ConcurrentModificationException e) {

                }
            }
        };
        thread1.start();
    }
}
