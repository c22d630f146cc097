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

    /** A number that orders version names part by part ("4.1" after "4.0.1"); parts up to 999. */
    public static int code(String name) {
        int code = 0, parts = 0;
        for (String part : name.trim().split("\\.")) {
            if (parts++ < 3) code = code * 1000 + Integer.parseInt(part.trim());
        }
        for (; parts < 3; parts++) code *= 1000;
        return code;
    }
}
