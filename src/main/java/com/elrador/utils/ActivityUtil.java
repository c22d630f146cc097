/*
 * Builds explicit intents for a target screen class and starts them. start and startResult share
 * the private intent builder, which copies each KeyValuePair as a string extra, while startObject
 * wraps one Serializable in a Bundle under the extra "data".
 */
package com.elrador.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Starts screens with string extras, or with one object under Bundle "data" / key "data".
 */
public class ActivityUtil {
    /**
     * Every startResult call uses this request code, so the caller's onActivityResult sees 1 for
     * any screen started that way.
     */
    public static final int REQUEST_CODE = 1;

    public static void start(Activity activity, Class<?> cls, KeyValuePair... pairs) {
        activity.startActivity(intent(activity, cls, pairs));
    }

    public static void startResult(Activity activity, Class<?> cls, KeyValuePair... pairs) {
        activity.startActivityForResult(intent(activity, cls, pairs), REQUEST_CODE);
    }

    public static void startObject(Activity activity, Class<?> cls, Serializable data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        Intent intent = new Intent(activity, cls);
        // The object sits two levels deep: the receiver reads the Bundle extra "data", then the
        // serializable entry "data" inside it.
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    private static Intent intent(Activity activity, Class<?> cls, KeyValuePair... pairs) {
        Intent intent = new Intent(activity, cls);
        for (KeyValuePair pair : pairs) {
            intent.putExtra(pair.getKey(), pair.getValue());
        }
        return intent;
    }
}
