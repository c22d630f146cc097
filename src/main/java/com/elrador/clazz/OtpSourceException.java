/*
 * Checked exception, so callers must catch or declare it. One constructor takes a message; the
 * other also keeps the underlying cause for the stack trace.
 */
package com.elrador.clazz;

/**
 * Error while retrieving OTP.
 */
public class OtpSourceException extends Exception{

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }

}
