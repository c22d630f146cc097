/*
 * Each call creates the weiyingji folder if needed and opens log.txt in append mode, adding one
 * line of date, time, a space and the text.
 */
package com.elrador.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends a timestamped line to the app's log file (weiyingji/log.txt on external storage).
 */
public class WriteFileUtil {

    public static void wirteFile(String text) {
        File dir = new File(Environment.getExternalStorageDirectory(), "weiyingji");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n");
        } catch (Exception e) {
            // A write failure is printed and not passed to the caller.
            e.printStackTrace();
        }
    }
}
