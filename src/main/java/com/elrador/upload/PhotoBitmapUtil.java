package com.elrador.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo files: new file names in the picture folder, and photos scaled down for upload.
 */
public class PhotoBitmapUtil {
    private static final int MAX_SIDE = 1080;

    /** The path of a new (not yet written) photo file, named by the current time. */
    public static String getPhotoFileName(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg").getPath();
    }

    /** The photo at path, scaled so its longer side is at most 1080 pixels; null if unreadable. */
    public static Bitmap getCompressPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
