// Stand-in for the lzy ImagePicker library (not served by any registry): how the app draws a picked
// image (the app's GlideImageLoader implements it).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
