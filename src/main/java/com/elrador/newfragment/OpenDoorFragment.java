/*
 * Shows a time-based QR code and a status label fetched from Constant.postStatusUrl. onCreateView
 * binds the views, reads the login name from the "user" preferences and that login's secret from
 * AccountDb, and requests the status to label tvDaka. It then starts a countdown task, and each
 * counter change in that task calls displayCode. displayCode derives a code from the secret and a
 * 300-second time step, then renders the login, the code and the word open into the QR image.
 * Clicks on the three rows open SignList, run the status request before launching the scanner, or
 * open MaintainStationList. onDestroyView stops the task before the bound views are cleared.
 */
package com.elrador.newfragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elrador.clazz.AccountDb;
import com.elrador.clazz.EncodingHandler;
import com.elrador.clazz.OtpSourceException;
import com.elrador.clazz.PasscodeGenerator;
import com.elrador.clazz.TotpCountdownTask;
import com.elrador.clazz.Utilities;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.weiyingji.MaintainStationList;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SignList;
import com.google.zxing.WriterException;
import com.lzy.okgo.model.HttpParams;

import java.security.GeneralSecurityException;

public class OpenDoorFragment extends Fragment {
    TextView tv_sign;
    private TextView tv_sign_title;
    ImageView m_sign;
    TextView m_code;

    TextView authPrompt;

    LinearLayout jilu;
    LinearLayout qiandao;
    LinearLayout yuancheng;
    TextView tvDaka;
    private TextView m_prompt;

    /**
     * Both are loaded once in init. m_secret is whatever AccountDb.getSecret returns for m_login
     * and may be null or empty, in which case computePin throws and displayCode draws nothing.
     */
    String m_login;
    String m_secret;

    Bitmap qrCodeBitmap = null;

    /**
     * Created in updateCodesAndStartTotpCountdownTask and set back to null by
     * stopTotpCountdownTask; its listener is what drives displayCode.
     */
    private TotpCountdownTask mTotpCountdownTask;
    private double mTotpCountdownPhase;
    private AccountDb sAccountDb;
    /**
     * Passed to the TotpCountdownTask constructor as its refresh period; the 300-second step that
     * decides when the code changes is set separately in getValueAtTime.
     */
    private static final long TOTP_COUNTDOWN_REFRESH_PERIOD = 1000; // unit millis

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_open_door, container, false);


        // Binding must come first because displayCode writes into m_sign. init must also run
        // before the countdown task starts, so that m_login and m_secret are set when the first
        // code is computed.
        ButterKnife.bind(this, v);
        init();
        getSign2();
        updateCodesAndStartTotpCountdownTask();
        return v;
    }

    private void init() {
        //取出登录名
        SharedPreferences spf = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        m_login = spf.getString("loginName", "");

        sAccountDb = new AccountDb(getActivity());
        m_secret = sAccountDb.getSecret(m_login);
        // The database is opened only to read the secret and is closed at once; nothing later in
        // the fragment uses sAccountDb.
        sAccountDb.close();
        sAccountDb = null;
    }

    private void displayCode() {
        String text = m_login;
        try {
            String pin = computeAndDisplayPin(m_login);
            // With login u1 and PIN 123456 the encoded text is u1@@@123456@@@open@@@. If the
            // secret is missing or encoding fails, the exceptions are caught and the previous
            // image stays on screen.
            String qrContent = m_login + "@@@" + pin + "@@@" + "open" + "@@@";
            try {
                // The bitmap is also kept in qrCodeBitmap.
                Bitmap bitmap = EncodingHandler.createQRCode(qrContent, 600);
                qrCodeBitmap = bitmap;
                m_sign.setImageBitmap(bitmap);
                Log.e("erweima", "11111");

            } catch (WriterException e) {

            } catch (NullPointerException e) {
            }
        } catch (OtpSourceException error) {
        }
    }

    public String computeAndDisplayPin(String text) throws OtpSourceException {
        long otp_state = getValueAtTime(Utilities.millisToSeconds(currentTimeMillis()));
        return computePin(m_secret, otp_state, null);
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Example: timeSec 1,000,000 gives (1,000,000 - 0) / 300 = 3333. Every second from 999,900 to
     * 1,000,199 yields 3333, so the code stays the same for those five minutes.
     */
    public long getValueAtTime(long timeSec) {
        assertValidTime(timeSec);
        long T0 = 0;
        long T = 300;        //设置5min进行验证
        return (timeSec >= T0) ? ((timeSec - T0) / T) :
                (((timeSec - T0) - T + 1) / T);
    }

    private static void assertValidTime(long timeSec) {
        if (timeSec < 0) {
            throw new IllegalArgumentException("Negative time: " + timeSec);
        }
    }

    /**
     * This class only takes the no-challenge path: computeAndDisplayPin passes null, so the
     * generator gets 6 and generateResponseCode(otp_state) is used. A GeneralSecurityException is
     * rethrown as OtpSourceException, which displayCode catches.
     */
    private String computePin(String secret, long otp_state, byte[] challenge) throws OtpSourceException {
        if (secret == null || secret.length() == 0) {
            throw new OtpSourceException("Null or empty secret");
        }

        try {
            PasscodeGenerator pcg = new PasscodeGenerator(AccountDb.getSigningOracle(secret),
                    (null == challenge) ? 6 : 9);
            return (null == challenge)
                    ? pcg.generateResponseCode(otp_state)
                    : pcg.generateResponseCode(otp_state, challenge);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Only counter changes redraw the code; the per-tick countdown callback does nothing here, so
     * the QR image changes only when the task reports a new counter value.
     */
    private void updateCodesAndStartTotpCountdownTask() {
        mTotpCountdownTask = new TotpCountdownTask(TOTP_COUNTDOWN_REFRESH_PERIOD);
        mTotpCountdownTask.setListener(new TotpCountdownTask.Listener() {
            @Override
            public void onTotpCountdown(long millisRemaining) {
            }

            @Override
            public void onTotpCounterValueChanged() {
                refreshVerificationCodes();
            }
        });
        mTotpCountdownTask.startAndNotifyListener();
    }

    /**
     * A second call does nothing because the field is cleared after stop.
     */
    private void stopTotpCountdownTask() {
        if (mTotpCountdownTask != null) {
            mTotpCountdownTask.stop();
            mTotpCountdownTask = null;
        }
    }

    private void refreshVerificationCodes() {
        displayCode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the task before ButterKnife.unbind keeps displayCode from running against the
        // cleared m_sign field.
        stopTotpCountdownTask();
        ButterKnife.unbind(this);
    }


    /**
     * Receives clicks from the view binder for jilu, qiandao and yuancheng; any other ID falls
     * through the switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jilu:
                Intent i = new Intent(getActivity(), SignList.class);
                i.putExtra("loginName", m_login);
                i.putExtra("action", "open");
                startActivity(i);
                break;
            case R.id.qiandao:
                getSign();
                break;
            case R.id.yuancheng:
                startActivity(new Intent(getActivity(), MaintainStationList.class));
                break;
        }
    }

    /**
     * Posts the saved login name to Constant.postStatusUrl. A response containing "true" anywhere
     * stores zaigang as "0" and opens the scanner with id 441. Any other response stores "1" and
     * uses id 44. onfail does nothing, so a failed request leaves zaigang unchanged and opens no
     * scanner.
     */
    private void getSign() {
        SharedPreferences spf = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        String loginName = spf.getString("loginName", "");
        String userId = spf.getString("userId", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("loginName", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.postStatusUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (result.contains("true")) {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("zaigang", "0");
                    // commit writes synchronously, so the getString below reads back the value
                    // just stored.
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putString("zaigang", "1");
                    editor.commit();
                }
                // Once the fragment has left its activity there is no screen to open the scanner
                // from; the status stays stored.
                if (getActivity() == null) {
                    return;
                }
                String zaigang = spf.getString("zaigang", "1");
                if (zaigang.equals("1")) {
                    Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                    intent.putExtra("id", 44);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                    intent.putExtra("id", 441);
                    startActivity(intent);
                }
            }

            @Override
            public void onfail(String resultnull) {

            }
        });
    }

    /**
     * Called once from onCreateView. Unlike getSign, it only sets the label and stores nothing in
     * preferences.
     */
    private void getSign2() {
        SharedPreferences spf = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        String loginName = spf.getString("loginName", "");
        String userId = spf.getString("userId", "");

        HttpParams httpParams = new HttpParams();
        httpParams.put("loginName", loginName);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, getActivity(), Constant.postStatusUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // Same status request as getSign; the label flips between scan-to-leave and
                // scan-to-start by the same "true" substring check. After onDestroyView unbinds
                // tvDaka there is no label to set.
                if (tvDaka == null) {
                    return;
                }
                if (result.contains("true")) {
                    tvDaka.setText("扫码离岗");
                } else {
                    tvDaka.setText("扫码上岗");
                }
            }

            @Override
            public void onfail(String resultnull) {

            }
        });
    }


    /**
     * State for showMustUpdateDialog. The Dialog is created once and reused, while inflate, meg
     * and ok are replaced on each call.
     */
    Dialog dialog;
    View inflate;
    TextView meg, ok, cancle;

    /**
     * Each call inflates a fresh content view into the reused dialog and sets the message. Because
     * of setCancelable(false), back presses and outside taps are ignored, which leaves the ok
     * button to dismiss it.
     */
    public void showMustUpdateDialog(String details) {
        if (dialog == null)
            dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_dialog_confirm2, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        meg.setText(details);

        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
