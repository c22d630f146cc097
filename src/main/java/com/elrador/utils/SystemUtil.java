/*
 * Gives the device brand string from Build.BRAND.
 */
package com.elrador.utils;

import android.os.Build;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
