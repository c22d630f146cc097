package com.elrador.utils;

public class TelphoneUtil {

    /** Hides the middle four digits of a mobile number: 13812345678 -> 138****5678. */
    public static String masktel(String tel) {
        if (tel == null || tel.length() < 11) {
            return tel == null ? "" : tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }
}
