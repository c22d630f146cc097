// Stand-in for the Tiny image compressor (not served by any registry): scales each source image down
// to FileCompressOptions' size and writes it as JPEG (Bitmap.compress) into the temp dir, on a
// background thread; the callback runs on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public BatchFileCompressor source(String[] paths) {
        return new BatchFileCompressor(paths);
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSize = 1280;   // longest side, px
    }

    public static class BatchFileCompressor {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileCompressor(String[] paths) {
            this.paths = paths;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String[] out = new String[paths == null ? 0 : paths.length];
                    boolean ok = true;
                    for (int i = 0; i < out.length; i++) {
                        out[i] = compress(paths[i], i);
                        ok &= out[i] != null;
                    }
                    final boolean success = ok;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.callback(success, out);
                        }
                    });
                }
            }, "tiny").start();
        }

        private String compress(String path, int index) {
            if (path == null || !new File(path).isFile()) return null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int side = Math.max(o.outWidth, o.outHeight);
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            while (side / (o.inSampleSize * 2) >= options.maxSize) o.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) return null;
            File file = new File(System.getProperty("java.io.tmpdir"), "tiny-" + System.currentTimeMillis() + "-" + index + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os) ? file.getAbsolutePath() : null;
            } catch (Exception e) {
                return null;
            } finally {
                bitmap.recycle();
            }
        }
    }
}
