// Stand-in for the Tiny image compressor (not served by any registry): the result of a batch
// compression, on the main thread; outfile[i] is null where source i failed.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile);
}
