// Stand-in for the EaseUI chat kit (not served by any registry): the kit's entry point; it keeps the
// activity on top (for EaseCommonUtils.getTopActivity).
package com.hyphenate.easeui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private Context appContext;
    private String topActivity = "";

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context) {
        if (appContext == context.getApplicationContext()) return true;
        appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity a) { topActivity = a.getClass().getName(); }
                public void onActivityCreated(Activity a, Bundle b) {}
                public void onActivityStarted(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {}
            });
        }
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    /** Class name of the last resumed activity, "" before any. */
    public String getTopActivity() {
        return topActivity;
    }

    public boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == Process.myPid()) return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }
}
