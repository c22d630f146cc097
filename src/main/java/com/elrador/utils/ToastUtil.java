/*
 * Shows toasts with the application context in MyApplication.CONTEXT, posting to the main thread
 * when called from another thread, and reports whether the app is built as debuggable.
 */
package com.elrador.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrador.application.MyApplication;

public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows a long toast; may be called from any thread. */
    public static void showLongToast(final String msg) {
        final Context context = MyApplication.CONTEXT;
        // While MyApplication.CONTEXT is null, the message is dropped without a toast.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static boolean isApkInDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the installed application's flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
