/*
 * Downloads an APK with OkGo into the app's download folder, reports byte progress to an optional
 * listener, and launches the package installer when the download ends. The download callback and
 * the screen's lifecycle calls share paused and pendingApk: onPause defers installing, and resume
 * installs a file that finished in the meantime. On Android O and later, without install
 * permission, installing goes through AndroidOPermissionActivity, which is handed a listener in a
 * static field.
 */
package com.elrador.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.elrador.weiyingji.AndroidOPermissionActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the app's new APK with progress and then opens the installer (on Android 8+ after
 * AndroidOPermissionActivity has got the install permission).
 */
public class AppDownloadManager {

    /**
     * Receives written and total bytes, both cast to int; it is called during the download only
     * once the total is known, and once more at the end with written equal to total.
     */
    public interface OnUpdateListener {
        void update(int written, int total);
    }

    public interface AndroidOInstallPermissionListener {
        void permissionSuccess();

        void permissionFail();
    }

    private final Activity activity;
    private OnUpdateListener updateListener;
    /**
     * Finished file not yet handed to the installer; installApk clears it, so each finished file
     * reaches installApk at most once.
     */
    private File pendingApk;
    /**
     * Set by onPause and cleared by resume; while it is set, a finished download waits in
     * pendingApk.
     */
    private boolean paused;

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    public void downloadApk(String url, String title, String description) {
        // App-specific external folder, with internal files/download used when external storage is
        // unavailable (null).
        File dir = activity.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        // Takes the file name from the URL's last path segment, e.g. .../v2/app-release.apk gives
        // app-release.apk; a URL with no path gives null, and app.apk is used instead.
        String name = Uri.parse(url).getLastPathSegment();
        Toast.makeText(activity, title + " 下载中...", Toast.LENGTH_SHORT).show();
        OkGo.get(url).tag(this).execute(new FileCallback(dir.getPath(), name == null ? "app.apk" : name) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                if (updateListener != null && totalSize > 0) {
                    updateListener.update((int) currentSize, (int) totalSize);
                }
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (updateListener != null) {
                    // Final report with written equal to total; Math.max keeps the total at least
                    // 1 for an empty file.
                    updateListener.update((int) file.length(), (int) Math.max(1, file.length()));
                }
                pendingApk = file;
                // While paused, the file stays in pendingApk until resume installs it.
                if (!paused) {
                    installApk();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** From the screen's onResume: installs a download that finished while it was paused. */
    public void resume() {
        paused = false;
        if (pendingApk != null) {
            installApk();
        }
    }

    public void onPause() {
        paused = true;
    }

    private void installApk() {
        // Takes and clears the pending file first, so a later resume does not start the installer
        // again for the same file.
        final File apk = pendingApk;
        pendingApk = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            // The listener goes into a static field of the permission screen; it captures apk so
            // that permissionSuccess installs this same file.
            AndroidOPermissionActivity.sListener = new AndroidOInstallPermissionListener() {
                @Override
                public void permissionSuccess() {
                    startInstaller(apk);
                }

                @Override
                public void permissionFail() {
                    Toast.makeText(activity, "授权失败，无法安装应用", Toast.LENGTH_SHORT).show();
                }
            };
            activity.startActivity(new Intent(activity, AndroidOPermissionActivity.class));
        } else {
            startInstaller(apk);
        }
    }

    private void startInstaller(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The installer starts in a new task and is given read access to the file Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
