/*
 * Settings screen with three controls: an SOS switch saved in SettingDb, an on-duty switch driven
 * by the server, and a logout button. onCreate loads or seeds the SOS value and wires that switch,
 * then calls getSign. getSign asks the server for the duty status, stores it as "zaigang" in the
 * "user" preferences and either arms the duty switch or disables it. Turning the armed switch off
 * calls sign, which sends the leave request and restores the switch on failure. Confirming logout
 * goes to the login screen and finishes all activities.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.SettingDb;
import com.elrador.huanxin.DemoHelper;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.AppManager;
import com.elrador.utils.SettingHelper;
import com.elrador.utils.WeiboDialogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.model.HttpParams;

public class Setting extends BaseActivity {

    /**
     * Loading dialog for the leave request; both sign callbacks close it.
     */
    private Dialog mWeiboDialog = null;
    private SettingDb sSettingDb;
    /**
     * SettingDb stores values as the strings "true" and "false", so m_sos_set is compared with
     * equals rather than parsed.
     */
    private String m_sos_name = "sos";
    private String m_sos_set  = "true";

    private String m_login_name = "login";
    private String m_login_set  = "true";
    /**
     * Mirrors the "zaigang" preference: "0" when the status reply reported on duty, "1" when it
     * did not or after a successful leave.
     */
    private String zaigang;
    /**
     * The duty switch (switch_main_2), kept in a field so the network callbacks can reset it.
     */
    private Switch compoundButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        sSettingDb = new SettingDb(this);
        // On the first run there is no stored row, so "true" is written and SOS starts enabled.
        if(!sSettingDb.nameExists(m_sos_name)) {
            sSettingDb.update(m_sos_name, "true");
            m_sos_set = "true";
        }else {
            m_sos_set = sSettingDb.getSet(m_sos_name);
        }

        // Assigned before getSign starts, because getSign's callbacks call compoundButton.
        compoundButton = (Switch)findViewById(R.id.switch_main_2);
        if( m_sos_set.equals("true")) {
            ((Switch)findViewById(R.id.switch_main_1)).setChecked(true);

        }else {
            ((Switch)findViewById(R.id.switch_main_1)).setChecked(false);
        }
        getSign();
        ((Switch)findViewById(R.id.switch_main_1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle is written to the database at once; there is no separate save step.
                if(isChecked) {
                    sSettingDb.update(m_sos_name, "true");
                    m_sos_set = "true";

                }else {
                    sSettingDb.update(m_sos_name, "false");
                    m_sos_set = "false";
                }

            }
        });

        ((TextView)findViewById(R.id.bt_logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog=new AlertDialog.Builder(Setting.this).create();//获取构造器,显示对话框
                dialog.setTitle("退出提示");//设置对话框标题
                dialog.setMessage("确定要退出当前用户登录吗？");//设置显示内容
                // Both buttons share the listener field, which acts only on BUTTON_POSITIVE, so
                // "取消" just closes the dialog.
                dialog.setButton("确定",listener);
                dialog.setButton2("取消",listener);
                dialog.show();

            }
        });
    }
    /**
     * Posts the stored loginName to leaveSignUrl to sign the user off duty.
     */
    private void sign() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Setting.this, "请稍后...");
        SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        String loginname = spf.getString("loginName", "");
        spf.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("loginName",loginname);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant
            .leaveSignUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String res) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Success is judged by the substring "true" anywhere in the body, not by parsing
                // the JSON.
                if (res.contains("true")) {
                    // Once off duty, the switch is disabled, so the user cannot switch back on
                    // from this screen.
                    zaigang = "1";
                    SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
                    editor.putString("zaigang", "1");
                    editor.commit();
                    ((Switch)findViewById(R.id.switch_main_2)).setEnabled(false);

                    showMustUpdateDialog("您已离岗！");
                } else {
                    showMustUpdateDialog("离岗失败");
                    // Puts the switch back on so it matches the unchanged server state.
                    compoundButton.setChecked(true);

                }


            }
            @Override
            public void onfail(String res) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                compoundButton.setChecked(true);
                showMustUpdateDialog("离岗失败,请稍后重试");

            }

        });
    }

    /**
     * Queries postStatusUrl with the stored loginName to decide the duty switch's first state and
     * whether it can be used.
     */
    private void getSign() {
        final SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
        String loginname = spf.getString("loginName", "");
        spf.getString("userId", "");

        HttpParams params = new HttpParams();
        params.put("loginName",loginname);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant
            .postStatusUrl, params, new CallBackLinstener() {


            @Override
            public void onsuccess(String res) {
                // A reply containing "true" means on duty and is stored as "0"; any other reply
                // stores "1".
                if (res.contains("true")) {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("zaigang", "0");
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("zaigang", "1");
                    editor.commit();
                }
                // Reads back the value just committed, so zaigang is always "0" or "1" here and
                // the default is never used.
                zaigang = spf.getString("zaigang", "1");

                // The checked state is set before any listener is attached, so this initial
                // setChecked never triggers sign().
                if (zaigang.equals("1")) {
                    compoundButton.setChecked(false);
                }
                else{
                    compoundButton.setChecked(true);
                }
                // Only an on-duty user gets a working switch, and only switching it off leads to
                // sign(). Otherwise the switch stays visible but disabled.
                if(zaigang.equals("0")) {
                    ((Switch) findViewById(R.id.switch_main_2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only switching off duty sends the sign-off request; putting the
                                // switch back on after a failed request sends nothing.
                                if (!isChecked) {
                                    sign();
                                }
                        }
                    });
                }else{
                    ((Switch)findViewById(R.id.switch_main_2)).setEnabled(false);
                }

            }

            @Override
            public void onfail(String res) {
                ((Switch) findViewById(R.id.switch_main_2)).setVisibility(View.GONE);

            }
        });

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        closeDatabase();
        super.onDestroy();
    }

    public void back(View v)   {
        closeDatabase();
        finish();
    }

    /**
     * Nulling after closing lets onDestroy and back each call this without closing twice.
     */
    private void closeDatabase() {
        if( sSettingDb != null ) {
            sSettingDb.close();
            sSettingDb = null;
        }
    }
    /**
     * This single Dialog is created once and reused by every showMustUpdateDialog call, while its
     * content view is inflated again each time.
     */
    Dialog dialog;
    View inflate;
    TextView meg;
    TextView  ok;
    TextView cancle;
    /**
     * Shows msg in a modal message box that only its OK button closes.
     */
    public void showMustUpdateDialog(String msg) {
        if(dialog==null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm2, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        // Not cancelable, so Back and outside taps do nothing; the OK listener set below is the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        meg.setText(msg);
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * Handles the logout confirmation. On the positive button it logs out of the chat service,
     * clears the settings and restarts at the login screen.
     */
    DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener()		{
        public void onClick(DialogInterface dialog,int which)
        {
            if(which==AlertDialog.BUTTON_POSITIVE){
                SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
                final String applogin = spf.getString("loginName", "");
                // Both login names are captured only so the logout callbacks can log them.
                final String Emlogin= EMClient.getInstance().getCurrentUser();
                // The chat logout, which also drops DemoHelper's cached contacts; the callbacks only log.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("main", "退出聊天服务器成功！"+"EmloginName="+Emlogin+"appLogin="+applogin);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("main", "退出聊天服务器失败！"+"EmloginName="+Emlogin+"applogin="+applogin+"code="+i+"message="+s);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                // Runs right after starting the chat logout, without waiting for its callbacks, so
                // a chat logout error does not stop the app logout.
                SettingHelper.clear(Setting.this);
                Intent intent = new Intent(Setting.this, login.class);
                startActivity(intent);
                // Writes "true" under the login key. sSettingDb is still open here because
                // closeDatabase only runs from back or onDestroy.
                sSettingDb.update(m_login_name, "true");
                // Called after startActivity for the login screen has been issued.
                AppManager.getAppManager().finishAllActivity();
            }
        }
    };
}
