/*
 * Base for activities that registers each one with AppManager, cancels its OkGo requests on
 * destroy, and reacts when the whole app leaves or returns to the foreground. onStop checks
 * whether the app's process is still foreground. If it is not, onStop sets Variable.isBack and
 * starts a 60-second countdown whose finish sets isOutTime. The next onStart of that same activity
 * cancels the countdown and, if the countdown had finished, opens MainActivity and finishes all
 * activities in AppManager. The class also hides the soft keyboard on touches no view consumed,
 * and forces a default configuration whenever resources are fetched.
 */
package com.elrador.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.elrador.constants.Variable;
import com.elrador.utils.AppManager;
import com.elrador.weiyingji.MainActivity;
import com.lzy.okgo.OkGo;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    protected Activity context;
    public static final String TAG = "jsmith";

    /**
     * Starts true, so the first onStart after launch skips the return-from-background path.
     */
    private boolean isCurrentRunningForeground = true;

    /**
     * Created only in onStop when the app has left the foreground. onStart touches it only when
     * isCurrentRunningForeground is false, which is exactly that case.
     */
    private MyCountDownTimer mc = null;
    private Boolean isOutTime = false;
    Window _window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context is this activity, so this cancels only the requests tagged with it.
        OkGo.getInstance().cancelTag(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isCurrentRunningForeground) {

            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
            mc.cancel();

            Variable.isBack = false;
            // Example: the user returns after 30 s. The timer is cancelled and isOutTime is still
            // false, so nothing reloads. After 90 s, onFinish has already set isOutTime, so the
            // app restarts at MainActivity.
            if (isOutTime) {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>>>重新加载");
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishAllActivity();
            } else {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>>>没有重新加载");
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving to another activity of the same app keeps the process foreground, so no timer
        // starts for in-app navigation.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            Variable.isBack = true;
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");

            // Runs for 60 * 1000 = 60000 ms and ticks every 10 ms, and onTick does nothing.
            // isOutTime is reset so a timeout from an earlier trip to the background does not
            // carry over.
            mc = new MyCountDownTimer(60 * 1000, 10);
            mc.start();
            isOutTime = false;
        }
    }

    /**
     * True only when a running process has foreground importance and the same process name as this
     * app.
     */
    public boolean isRunningForeground() {
        ActivityManager m = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessesList = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningProcessesList) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isOutTime = true;
            Log.e(TAG, ">>>>>>>>>>>>>>>>>>>到时间了");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When something has focus, the touch is consumed by hiding the keyboard and super is
            // not called.
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public Resources getResources() {//还原字体大小
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // A fresh default Configuration, with font scale 1.0, is applied on every call, so the
        // system font-size setting does not change text in these activities.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
