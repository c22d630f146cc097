package com.elrador.clazz;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every period ms: tells the listener the time left in the current
 * TOTP step (OtpProvider.DEFAULT_INTERVAL seconds) and when a new step begins.
 */
public class TotpCountdownTask implements Runnable {

    public interface Listener {
        void onTotpCountdown(long millisRemaining);

        void onTotpCounterValueChanged();
    }

    private static final long STEP_MILLIS = OtpProvider.DEFAULT_INTERVAL * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long period;
    private Listener listener;
    private long lastCounter = -1;
    private boolean stopped;

    public TotpCountdownTask(long period) {
        this.period = period;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The first tick runs now, so the listener hears of the current step at once. */
    public void startAndNotifyListener() {
        stopped = false;
        run();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        long now = System.currentTimeMillis();
        long counter = now / STEP_MILLIS;
        if (listener != null) {
            if (counter != lastCounter) {
                lastCounter = counter;
                listener.onTotpCounterValueChanged();
            }
            listener.onTotpCountdown(STEP_MILLIS - now % STEP_MILLIS);
        }
        handler.postDelayed(this, period);
    }
}
