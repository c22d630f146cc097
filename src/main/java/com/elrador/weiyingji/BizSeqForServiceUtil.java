package com.elrador.weiyingji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request serial numbers, MD5, dates and Base64 pictures for the server calls.
 */
public class BizSeqForServiceUtil {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Random RANDOM = new Random();

    /** A serial unique on this device: time to the millisecond plus a 3-digit counter. */
    public static String getNextSeq() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + String.format("%03d", SEQ.getAndIncrement() % 1000);
    }

    /** A random int from min to max, both included. */
    public static int RandomI(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** 32 lower-case hex digits of the MD5 of the UTF-8 text. */
    public static String stringToMD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String convertDateToStringYYYYMMDD(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /** JPEG of the bitmap as Base64 text; "" for no bitmap. */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The picture in a Base64 text; null when it is empty or not a picture. */
    public static Bitmap getBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
