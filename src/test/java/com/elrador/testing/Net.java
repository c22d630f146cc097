package com.elrador.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until network replies have been delivered. */
public final class Net {
    private Net() {
    }

    /** Until the condition holds (20 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("no reply in 20 s");
    }

    /** Until no OkGo request is running and the main looper has been quiet for a while. */
    public static void settle() {
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            boolean busy = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            step();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
