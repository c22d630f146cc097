/*
 * Decodes Base32 text into bytes. Each character adds five bits to a buffer, and a byte is written
 * each time eight bits have built up.
 */
package com.elrador.clazz;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet A-Z, 2-7) decoding of OTP secrets; case, spaces, '-' and '=' are
 * ignored.
 */
public class Base32String {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static byte[] decode(String encoded) throws DecodingException {
        // Strips whitespace, '=' and '-' and uppercases first, so "ab-cd" decodes the same as
        // "ABCD".
        String s = encoded.trim().replaceAll("[\\s=-]", "").toUpperCase(Locale.US);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            // Any character outside the alphabet, such as '1' or '8', makes indexOf return -1 and
            // stops decoding with an exception.
            int v = ALPHABET.indexOf(s.charAt(i));
            if (v < 0) {
                throw new DecodingException("Illegal character: " + s.charAt(i));
            }
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                // Writes the top eight pending bits. Bits left at the end are dropped: two
                // characters give 10 bits, which is one byte out and 2 bits discarded.
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
