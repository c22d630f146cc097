/*
 * Reads a file's owner uid, group gid and mode bits with Os.stat and copies them into a plain
 * struct that prints readably.
 */
package com.elrador.clazz;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import java.io.IOException;

/**
 * File owner and mode, for the database-open error report.
 */
public class FileUtilities {

    public static class StatStruct {
        public int uid;
        public int gid;
        public int mode;

        @Override
        public String toString() {
            // Prints the mode in octal, so a regular file with permissions rw-rw---- shows as
            // 100660.
            return "{uid: " + uid + ", gid: " + gid + ", mode: " + Integer.toOctalString(mode) + "}";
        }
    }

    public static StatStruct getStat(String path) throws IOException {
        try {
            StructStat st = Os.stat(path);
            StatStruct stat = new StatStruct();
            stat.uid = st.st_uid;
            stat.gid = st.st_gid;
            stat.mode = st.st_mode;
            return stat;
        } catch (ErrnoException e) {
            // Wraps the errno failure, for example a missing file, as an IOException that names
            // the path and keeps the original as its cause.
            throw new IOException("stat failed: " + path, e);
        }
    }
}
