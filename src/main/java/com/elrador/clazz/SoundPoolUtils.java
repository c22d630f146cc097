/*
 * Keeps one static SoundPool whose sample IDs are stored in soundMap under TASK_SEND, MSG_SEND and
 * CALL_WAITING; init runs once until Release clears the inited flag. Play and stop calls made
 * before init or after Release reach a null pool and are silently ignored through the caught
 * NullPointerException.
 */
package com.elrador.clazz;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.elrador.weiyingji.R;

/**
 * One process-wide SoundPool; init loads the task, message and call-waiting sounds.
 */
public class SoundPoolUtils {
    private static SparseIntArray soundMap = new SparseIntArray();
    private static SoundPool soundPool;

    public static final int TASK_SEND = 1;
    public static final int MSG_SEND = 2;
    public static final int CALL_WAITING = 3;
    private static int CALL_PLAYING_ID = -1;
    public static final int MAX_STREAMS = 10;
    public static boolean inited = false;

    public static SparseIntArray getSoundMap() {
        return soundMap;
    }

    public static void init(Context context) {
        if (context == null || inited)
            return;
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        // All three keys load the same raw resource; load returns at once and decodes in the
        // background, so a play issued right after init may be silent.
        soundMap.append(TASK_SEND, soundPool.load(context, R.raw.beep, 1));
        soundMap.append(MSG_SEND, soundPool.load(context, R.raw.beep, 1));
        soundMap.append(CALL_WAITING, soundPool.load(context, R.raw.beep, 1));
        inited = true;
    }

    public static SoundPool getSoundPool() {
        // A pool created here has no samples and leaves inited false, so a later init replaces it
        // with a newly loaded pool.
        if (soundPool == null)
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        return soundPool;
    }

    public static void playTaskSendAudio() {
        try {
            soundPool.play(soundMap.get(TASK_SEND), 1, 1, 0, 0, 1);
        } catch (NullPointerException e) {
        }
    }

    public static void playMessageSendAudio() {
        try {
            soundPool.play(soundMap.get(MSG_SEND), 1, 1, 0, 0, 1);
        } catch (NullPointerException e) {
        }
    }

    public static void playCallWaitingAudio() {
        try {
            // A loop count of 9 repeats the sample nine times, ten plays in all; the stream ID is
            // kept so stopCallWaitingAudio can end it.
            CALL_PLAYING_ID = soundPool.play(soundMap.get(CALL_WAITING), 1, 1, 0, 9, 1);
        } catch (NullPointerException e) {
        }
    }

    public static void stopCallWaitingAudio() {
        try {
            soundPool.stop(CALL_PLAYING_ID);
        } catch (NullPointerException e) {
        }
        CALL_PLAYING_ID = -1;
    }

    public static void  Release(){
        try {
        soundPool.release();
        } catch (NullPointerException e) {
        }
        soundPool = null;
        inited = false;
    }
}
