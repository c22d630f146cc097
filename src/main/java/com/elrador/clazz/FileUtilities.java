package com.elrador.clazz;

import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import java.io.IOException;

/**
 * File status (owner and mode) for the database-open error report.
 */
public class FileUtilities {

    public static class StatStruct {
        public int uid;
        public int gid;
        public int mode;
        public long size;

        @Override
        public String toString() {
            return "uid: " + uid + ", gid: " + gid + ", mode: " + Integer.toOctalString(mode) + ", size: " + size;
        }
    }

    public static StatStruct getStat(String path) throws IOException {
        try {
            StructStat st = Os.stat(path);
            StatStruct result = new StatStruct();
            result.uid = st.st_uid;
            result.gid = st.st_gid;
            result.mode = st.st_mode;
            result.size = st.st_size;
            return result;
        } catch (ErrnoException e) {
            throw new IOException("stat " + path + ": " + e.getMessage());
        }
    }
}
