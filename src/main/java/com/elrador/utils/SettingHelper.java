/*
 * Each read and write opens the private SharedPreferences file "user" again. Writes use commit, so
 * they are on disk when the call returns, and the caller blocks until then.
 */
package com.elrador.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session prefs (file "user", the login's profile keys plus small caches). clear() is the
 * logout: it forgets the session.
 */
public class SettingHelper {
    private static final String FILE = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; a key stored as a boolean makes getString throw
     * ClassCastException.
     */
    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void clear(Context context) {
        // Removes every key in the file, the cached values as well as the profile keys.
        prefs(context).edit().clear().commit();
    }
}
