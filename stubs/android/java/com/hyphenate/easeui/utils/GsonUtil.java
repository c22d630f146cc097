// Stand-in for the EaseUI chat kit's module (not served by any registry): a shared Gson.
package com.hyphenate.easeui.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
