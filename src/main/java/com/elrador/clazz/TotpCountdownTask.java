package com.elrador.clazz;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every period: reports the millis left in the current door-code step
 * (OtpProvider.DEFAULT_INTERVAL seconds) and tells when the step counter changes.
 */
public class TotpCountdownTask implements Runnable {

    public interface Listener {
        void onTotpCountdown(long millisRemaining);

        void onTotpCounterValueChanged();
    }

    private final long mPeriodMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLastCounter = Long.MIN_VALUE;
    private boolean mStopped;
    private Listener mListener;

    public TotpCountdownTask(long periodMillis) {
        mPeriodMillis = periodMillis;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void startAndNotifyListener() {
        if (mStopped) {
            throw new IllegalStateException("Task already stopped and cannot be restarted.");
        }
        run();
    }

    public void stop() {
        mStopped = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        long now = System.currentTimeMillis();
        long stepMillis = Utilities.secondsToMillis(OtpProvider.DEFAULT_INTERVAL);
        long counter = Utilities.millisToSeconds(now) / OtpProvider.DEFAULT_INTERVAL;
        if (counter != mLastCounter) {
            mLastCounter = counter;
            if (mListener != null) {
                mListener.onTotpCounterValueChanged();
            }
        }
        long remaining = (counter + 1) * stepMillis - now;
        if (mListener != null) {
            mListener.onTotpCountdown(remaining);
        }
        mHandler.postDelayed(this, Math.max(1, Math.min(mPeriodMillis, remaining)));
    }
}
