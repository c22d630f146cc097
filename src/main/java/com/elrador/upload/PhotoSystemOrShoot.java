package com.elrador.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.elrador.utils.BitmapUtil;

import java.io.File;

/**
 * Gets a photo from the system album or the camera. The screen starts the intents
 * (onStartActivityForResult) and hands every result to getPhotoResultPath.
 */
public abstract class PhotoSystemOrShoot {
    public static final int REQUEST_SYSTEM = 7001;
    public static final int REQUEST_SHOOT = 7002;

    private Activity activity;
    private File shootFile;

    public PhotoSystemOrShoot(Activity activity) {
        this.activity = activity;
    }

    public abstract void onStartActivityForResult(Intent intent, int requestCode);

    public void startSystem() {
        onStartActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_SYSTEM);
    }

    public void startShoot() {
        shootFile = new File(PhotoBitmapUtil.getPhotoFileName(activity));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(shootFile));
        onStartActivityForResult(intent, REQUEST_SHOOT);
    }

    /** The path of the chosen or shot photo; null when the result is not one of ours or has none. */
    public String getPhotoResultPath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_SYSTEM && data != null) {
            return BitmapUtil.getPath(activity, data.getData());
        }
        if (requestCode == REQUEST_SHOOT && shootFile != null && shootFile.exists()) {
            return shootFile.getPath();
        }
        return null;
    }
}
