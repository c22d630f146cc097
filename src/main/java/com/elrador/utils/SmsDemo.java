package com.elrador.utils;

import android.util.Log;

/**
 * Stands in for the SMS service: the message is not sent, only logged, printed on standard output
 * and kept (lastPhone, lastCode) so it can be read back.
 */
public class SmsDemo {
    public static volatile String lastPhone;
    public static volatile String lastCode;

    /** Sends the verification code to the phone number; blocking, call it off the main thread. */
    public static boolean sendSms(String phone, String code) {
        lastPhone = phone;
        lastCode = code;
        Log.i("SmsDemo", "短信验证码 " + code + " -> " + phone);
        System.out.println("SMS to " + phone + ": 短信验证码 " + code);
        return true;
    }
}
