/*
 * Shows a QR code the user scans to sign in for opening a door or for a patrol. The code is built
 * from the login name, a time-based one-time code and the action. onCreate reads the loginName,
 * action and optional lixian extras, sets the titles and prompt, loads the user's secret from
 * AccountDb and closes the database right away. The one-time code comes from that secret and a
 * counter that advances every 300 seconds. onStart starts a TotpCountdownTask whose counter-change
 * callback redraws the QR code, and onStop or back stops it. With no stored secret the prompt says
 * so and no QR code is drawn.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.AccountDb;
import com.elrador.clazz.EncodingHandler;
import com.elrador.clazz.OtpSourceException;
import com.elrador.clazz.PasscodeGenerator;
import com.elrador.clazz.TotpCountdownTask;
import com.elrador.clazz.Utilities;
import com.elrador.scan.MipcaActivityCapture;
import com.google.zxing.WriterException;

import java.security.GeneralSecurityException;

/**
 * @brief 签到开门
 */
public class Auth extends BaseActivity {

    /**
     * Open only inside onCreate, and every path there closes and nulls it. closeDatabase checks
     * for null.
     */
    private AccountDb sAccountDb;


    private ImageView m_sign,iv_saoma;
    private TextView m_prompt, m_code,tv_sign,saoma;
    private TextView tv_sign_title;

    /**
     * The name, secret and action are set once in onCreate and read by every QR refresh.
     */
    String m_login;
    String m_secret;
    String m_action;
    /**
     * True when the lixian extra is present. It only selects the shorter prompt, without the hint
     * to scan the device's code.
     */
    private boolean isLixian = false;

    /**
     * Refresh period (in milliseconds) for the TOTP countdown indicator.
     */
    private static final long TOTP_COUNTDOWN_REFRESH_PERIOD = 1000; // ms

    private double mTotpCountdownPhase;
    private TotpCountdownTask mTotpCountdownTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code);

        // 置取视图组件
        m_prompt = (TextView) findViewById(R.id.auth_prompt);

        m_sign = (ImageView) findViewById(R.id.auth_sign);
        m_code = (TextView) findViewById(R.id.dsp_code);


        iv_saoma = (ImageView) findViewById(R.id.iv_saoma);
        tv_sign_title = (TextView) findViewById(R.id.tv_sign_title);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        saoma = (TextView) findViewById(R.id.saoma);


        Bundle bundle = getIntent().getExtras();
        m_login = bundle.getString("loginName");
        m_action = bundle.getString("action");

        // Any non-null value sets the flag, even an empty string.
        if (bundle.getString("lixian") == null) {
            isLixian = false;
        } else {
            isLixian = true;
        }

        // 从数据库中获取密钥
        sAccountDb = new AccountDb(this);

        // Any action other than "open" gets the patrol texts.
        if (m_action.equals("open")) {
            tv_sign_title.setText("签到开门");
            tv_sign.setText("签到开门");
            saoma.setText("扫码开门");
        } else {
            tv_sign_title.setText("签到巡逻");
            tv_sign.setText("签到巡逻");
            saoma.setText("扫码巡逻");
        }


        //开启扫码
        findViewById(R.id.saoma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_action.equals("open")) {//扫码开门
                    Intent saoma = new Intent(Auth.this, MipcaActivityCapture.class);
                    // The scanner is given id 22 for "open" and 33 for any other action.
                    saoma.putExtra("id", 22);
                    startActivity(saoma);
                } else {//扫码巡逻
                    Intent saoma = new Intent(Auth.this, MipcaActivityCapture.class);
                    saoma.putExtra("id", 33);
                    startActivity(saoma);
                }

            }
        });




        // Without a stored secret, m_secret stays null. Later refreshes from the countdown task
        // then reach computePin, which throws, so displayCode draws nothing.
        if (!sAccountDb.nameExists(m_login)) {
            m_prompt.setText("没有用户离线数据，请先登录");
            sAccountDb.close();
            sAccountDb = null;
        } else {
            m_secret = sAccountDb.getSecret(m_login);
            sAccountDb.close();
            sAccountDb = null;

            String str = null;
            if (isLixian) {
                if (m_action.equals("open")) {
                    str = "请将二维码对准打卡机，扫码开门\n您的二维码有效时间" + "5" + "分钟";
                } else {
                    str = "请将二维码对准打卡机，扫码巡逻\n您的二维码有效时间" + "5" + "分钟";
                }

            } else {
                if (m_action.equals("open")) {
                    str = "请将二维码对准打卡机，扫码开门\n若设备无打卡机，请点击右上角扫描设备二维码,\n您的二维码有效时间" + "5" + "分钟";
                } else {
                    str = "请将二维码对准打卡机，扫码巡逻\n若设备无打卡机，请点击右上角扫描设备二维码,\n您的二维码有效时间" + "5" + "分钟";
                }
            }


            // Colors the first "5" in the prompt, which in each text above is the minutes of
            // validity.
            int index = str.indexOf("5");
            SpannableString msp = new SpannableString(str);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8827")), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            m_prompt.setText(msp);
            displayCode();
        }
    }

    /**
     * @brief 生成二维码
     */
    private void displayCode() {
        // The payload is login@@@pin@@@action@@@, and createQRCode gets it with size 600. For
        // example, login "u", pin "123456" and action "open" give "u@@@123456@@@open@@@".
        String message = m_login; // 用户名

        try {
            String pin = computeAndDisplayPin(m_login); // 算计PIN

            message += "@@@" + pin;
            message += "@@@";
            message += m_action;
            message += "@@@";

            Bitmap bMap;
            try {
                bMap = EncodingHandler.createQRCode(message, 600);

                m_sign.setImageBitmap(bMap);
            } catch (WriterException e) {
                // QR code could not be generated; keep the previous image
            }
        } catch (OtpSourceException e) {

        }
    }

    public String computeAndDisplayPin(String login) throws OtpSourceException {
        byte[] challenge = null;
        // The result depends only on m_secret and the current time. With a null challenge,
        // computePin asks for six digits.
        return computePin(m_secret, getValueAtTime(Utilities.millisToSeconds(currentTimeMillis())), challenge);
    }

    /**
     * Returns the current time.
     *
     * @return current time (millis since epoch)
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the TOTP counter value at the specified time.
     *
     * @param time time instant (seconds since epoch)
     * @return TOTP counter value
     */
    public long getValueAtTime(long time) {
        // Negative seconds are rejected, so with a start time of 0 the difference below is never
        // negative.
        assertValidTime(time);
        long timeSinceStartTime = time - Auth.TOTP_START_TIME_SECONDS_SINCE_EPOCH;

        if (timeSinceStartTime >= 0) {
            // For example, 1000 seconds gives 1000 / 300 = 3, and the value stays 3 until 1200
            // seconds.
            return timeSinceStartTime / Auth.TOTP_TIME_STEP_SECONDS;
        } else {
            // Dealing with a pre-epoch date. Java's integer division rounds towards 0
            // rather than towards negative infinity, so we need to adjust the result.
            return ((timeSinceStartTime - (Auth.TOTP_TIME_STEP_SECONDS - 1)) / Auth.TOTP_TIME_STEP_SECONDS);
        }
    }

    private static void assertValidTime(long time) {
        if (time < 0)
            throw new IllegalArgumentException("Negative time: " + time);
    }

    private static final long TOTP_START_TIME_SECONDS_SINCE_EPOCH = 0L;
    /**
     * Each step lasts 300 seconds, which matches the five-minute validity in the prompt.
     */
    private static final long TOTP_TIME_STEP_SECONDS = 300L; // Duration (seconds) of each step

    private String computePin(String secret, long counter, byte[] challenge) throws OtpSourceException {
        // Null and empty secrets are refused before any signer is built.
        if ((secret == null) || (secret.length() == 0))
            throw new OtpSourceException("Null or empty secret");

        try {
            PasscodeGenerator.Signer signer = AccountDb.getSigningOracle(secret);
            // Six digits are requested without a challenge and nine with one. The signer is built
            // from the stored secret.
            PasscodeGenerator pcg = new PasscodeGenerator(signer, (challenge == null) ? 6 : 9);
            return (challenge == null) ? // Generate response.
                    pcg.generateResponseCode(counter) : pcg.generateResponseCode(counter, challenge);
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException from building the signer or generating the code is
            // rethrown as OtpSourceException, which displayCode ignores.
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    private void updateCodesAndStartTotpCountdownTask() {
        mTotpCountdownTask = new TotpCountdownTask(TOTP_COUNTDOWN_REFRESH_PERIOD);
        mTotpCountdownTask.setListener(new TotpCountdownTask.Listener() {
            @Override
            public void onTotpCountdown(long millisRemaining) {
                // A countdown tick does nothing beyond this check, and only a change of the
                // counter value causes a redraw.
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onTotpCounterValueChanged() {
                // Skips the redraw once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                refreshVerificationCodes();
            }
        });
        mTotpCountdownTask.startAndNotifyListener();
    }

    private void stopTotpCountdownTask() {
        // Checks for null and clears the field, so a second call does nothing. For example, back()
        // stops the task and onStop then finds none.
        if (mTotpCountdownTask != null) {
            mTotpCountdownTask.stop();
            mTotpCountdownTask = null;
        }
    }

    private void closeDatabase() {
        if (sAccountDb != null) {
            sAccountDb.close();
            sAccountDb = null;
        }
    }

    private void refreshVerificationCodes() {
        displayCode();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new task starts on every onStart. onStop and back() stop it.
        updateCodesAndStartTotpCountdownTask();
    }

    @Override
    protected void onStop() {
        // Stopping here pairs with the start in onStart, so no refreshes run while the activity is
        // not started.
        stopTotpCountdownTask();
        closeDatabase();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        closeDatabase();
        super.onDestroy();
    }

    /**
     * 后退到前一个页面
     */
    public void back(View v) {
        // Closes and stops before finish so nothing redraws during teardown. The later onStop
        // calls then find nothing to do.
        closeDatabase();
        stopTotpCountdownTask();

        finish();
    }

}
