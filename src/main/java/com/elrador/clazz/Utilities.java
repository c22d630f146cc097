/*
 * Unit helper; millisToSeconds truncates, so 1999 ms gives 1.
 */
package com.elrador.clazz;

public class Utilities {

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }
}
