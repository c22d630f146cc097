// Stand-in for the EaseUI chat kit (not served by any registry): alerts the user to a new message
// (vibration and the notification sound, at most once a second).
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private final Context context;
    private long lastTime;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastTime < 1000) return;
        lastTime = now;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        Ringtone tone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (tone != null) tone.play();
    }
}
