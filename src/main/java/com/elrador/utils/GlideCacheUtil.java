/*
 * Singleton that clears Glide's memory cache on the calling thread when that is the main thread,
 * and its disk cache on a new background thread.
 */
package com.elrador.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Empties Glide's picture caches, so pictures that changed on the server are loaded again.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split; when called off the main thread, the memory cache is left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }
}
