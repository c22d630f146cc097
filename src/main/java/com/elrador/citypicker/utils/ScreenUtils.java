/*
 * Caches the screen size in pixels in static fields. init must run first; until then both getters
 * return 0. Values are read once, so a later rotation shows up only if init runs again.
 */
package com.elrador.citypicker.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, read once at start.
 */
public class ScreenUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }
}
