package com.elrador.clazz;

public class Utilities {
    public static final long SECOND_IN_MILLIS = 1000;

    public static long millisToSeconds(long timeMillis) {
        return timeMillis / SECOND_IN_MILLIS;
    }

    public static long secondsToMillis(long timeSeconds) {
        return timeSeconds * SECOND_IN_MILLIS;
    }
}
