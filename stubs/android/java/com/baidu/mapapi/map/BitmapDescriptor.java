// Stand-in for Baidu's BitmapDescriptor: a marker icon, kept as a resource id or a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && resId != 0 && SDKInitializer.getContext() != null)
            bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
        return bitmap;
    }
}
