package com.elrador.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Common {

    /** Whether the app with this package name is installed (e.g. a map app for navigation). */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
