package com.elrador.videocompression;

import java.io.File;

/**
 * Video compression before upload. No encoder is built in: convertVideo answers false, so callers
 * upload the original file; cachedFile is where a compressed copy would be.
 */
public class MediaController {
    public static File cachedFile;
    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    /** Compresses the video at path into cachedFile; true on success. */
    public boolean convertVideo(String path) {
        return false;
    }
}
