package com.elrador.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /** The app's versionName, e.g. "1.2.3"; "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
