package com.elrador.utils;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps copies of server pictures in the "image" folder of external storage (/sdcard/image).
 */
public class SDFileHelper {
    private Context context;

    public SDFileHelper(Context context) {
        this.context = context;
    }

    /** Downloads the picture at url into image/fileName, in the background. */
    public void savePicture(final String fileName, String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        OkGo.get(url).tag(context).execute(new FileCallback(dir.getPath(), fileName) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
            }
        });
    }
}
