/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code
 * and types it back. Two text watchers share the isSmsOk and isSmsOk2 flags. The SMS button is
 * enabled once the phone has 11 characters, and the next button once the code field also has more
 * than 3. Tapping the SMS button makes a number bounded by 100000 and 999999, starts a 60-second
 * countdown on the button and sends the number from a background thread. Tapping next compares the
 * typed code with that number and, on a match, opens ForgetPwdActivity with the phone and closes
 * this screen.
 */
package com.elrador.weiyingji;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.SmsDemo;
import com.elrador.utils.ToastUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetSecret extends BaseActivity {

    TextView tvSignTitle;
    EditText etPhone;
    TextInputLayout phoneLayout;
    EditText etPwd;
    TextInputLayout pwdLayout;
    Button btSms;
    Button btNext;
    private ProgressDialog progressDialog;
    /**
     * isSmsOk is true while the phone field has exactly 11 characters, and isSmsOk2 while the code
     * field has more than 3; the next button needs both.
     */
    private boolean isSmsOk = false, isSmsOk2 = false;
    private String flag = null;
    /**
     * Holds the last code generated for SMS as a decimal string; onClick compares the typed code
     * against it.
     */
    private String randonNumber = "";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown; it is changed only in startTimer and in the UI-thread
     * runnable, so the counter and the button text stay in step.
     */
    private int timess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_secret);
        // Binding must come before the setEnabled calls and listeners below, since it is what
        // fills btNext, btSms, etPhone and etPwd.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both buttons start disabled and only the watchers enable them, so nothing can be
        // requested or submitted before the fields hold enough text.
        btNext.setEnabled(false);
        btSms.setEnabled(false);
        etPhone.addTextChangedListener(myWatcher);
        etPwd.addTextChangedListener(myWatcher2);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_phone:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case R.id.et_pwd:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case R.id.bt_sms:
                // Clickable rather than enabled is switched off, so the button keeps its enabled
                // look during the countdown; stopTimer turns clicking back on.
                btSms.setClickable(false);
                randonNumber = "" + BizSeqForServiceUtil.RandomI(100000, 999999);
                startTimer();  // 做倒计时
                // The send runs on its own thread so the click handler returns at once;
                // randonNumber is set before the thread starts, so the thread sends the same value
                // that onClick later compares.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SmsDemo.sendSms(etPhone.getText().toString(), randonNumber); //发送短信，接收验证码
                    }
                }).start();
                break;
            case R.id.bt_next:
                //验证码比对成功
                if (randonNumber.equals(etPwd.getText().toString())) {
                    ActivityUtil.start(this, ForgetPwdActivity.class, new KeyValuePair("phone", etPhone.getText().toString()));

                    // Finishing means the back key from the next screen does not return here.
                    finish();
                } else {
                    ToastUtil.showLongToast("验证码不匹配");
                }
                break;
        }
    }

    //倒计时
    private void startTimer() {
        // Worked timing: the button shows 60s, the first tick after one second shows 59s, and on
        // the sixtieth tick timess reaches 0 and stopTimer restores the button.
        timess = 60;
        btSms.setText(timess + "s");
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs its tasks on a background thread, so the counter and button
                    // updates are posted to the UI thread.
                    runOnUiThread(new Runnable() {// 用来更新UI
                        public void run() {
                            timess--;
                            if (timess <= 0) {
                                stopTimer();
                            } else {
                                btSms.setText(timess + "s");

                            }
                        }
                    });
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        // Because stopTimer nulls both the timer and the task, each new countdown gets fresh ones;
        // a cancelled Timer or TimerTask cannot be scheduled again.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        btSms.setText("重新获取");
        btSms.setClickable(true);
    }

    /**
     * 监听手机号输入框
     */
    TextWatcher myWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only a length of exactly 11 counts, so a 10- or 12-character entry disables both
            // buttons. For example, 11 digits entered while "1234" is already in the code field
            // enable both buttons at once.
            if (s.length() == 11) {
                isSmsOk = true;
                if (isSmsOk2) {
                    btNext.setEnabled(true);
                    btNext.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_select2));
                    btSms.setEnabled(true);
                    btSms.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_select2));
                } else {
                    btSms.setEnabled(true);
                    btSms.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_select2));
                }
            } else {
                isSmsOk = false;
                btSms.setEnabled(false);
                btSms.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_link));
                btNext.setEnabled(false);
                btNext.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_link));
            }
        }

        public void afterTextChanged(Editable s) {
            editStart = etPhone.getSelectionStart();
            editEnd = etPhone.getSelectionEnd();
        }
    };
    TextWatcher myWatcher2 = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only the length is checked here, and whether the code is right is decided in
            // onClick. Four or more characters turn the next button on only if the phone flag is
            // also set.
            if (s.length() > 3) {
                isSmsOk2 = true;
                if (isSmsOk) {
                    btNext.setEnabled(true);
                    btNext.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_select2));
                } else {
                    btNext.setEnabled(false);
                    btNext.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_link));
                }
            } else {
                isSmsOk2 = false;
                btNext.setEnabled(false);
                btNext.setBackground(ContextCompat.getDrawable(ForgetSecret.this, R.drawable.bg_btn_link));
            }
        }

        public void afterTextChanged(Editable s) {
            editStart = etPhone.getSelectionStart();
            editEnd = etPhone.getSelectionEnd();
        }
    };

    public void back(View view) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the countdown when the screen leaves view cancels the timer thread and makes
        // the SMS button clickable again with its retry text.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
