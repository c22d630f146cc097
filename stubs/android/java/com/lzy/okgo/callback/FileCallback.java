// Stand-in for OkGo 2.x (not served by any registry): saves the reply body to a file, reporting
// the progress. Default folder: external storage's "download"; default name: the URL's last part.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dir = destFileDir != null ? destFileDir
                : new File(Environment.getExternalStorageDirectory(), "download").getPath();
        String name = destFileName;
        // Without a given name the stub takes only the URL's last path segment, or "download",
        // unlike OkGo, which first looks for a file name in the reply's Content-Disposition
        // header.
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) name = "download";
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        long total = response.body().contentLength();
        long done = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long current = done;
                final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                OkGo.getInstance().getDelivery().post(() -> downloadProgress(current, total,
                        total > 0 ? current * 1f / total : 0f, speed));
            }
        }
        return file;
    }
}
