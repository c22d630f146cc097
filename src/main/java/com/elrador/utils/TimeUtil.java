package com.elrador.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Epoch millis as "yyyy-MM-dd HH:mm". */
    public static String getTimeByTimestams(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Epoch millis given as text, as "HH:mm"; "" when the text is not a number. */
    public static String getHoursByTimestams(String millis) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
