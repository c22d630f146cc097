package com.elrador.clazz;

import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet A-Z, 2-7) decoding of the door-code secrets.
 */
public class Base32String {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static byte[] decode(String encoded) throws DecodingException {
        String s = encoded.trim().replace("-", "").replace(" ", "").replace("=", "").toUpperCase(Locale.US);
        byte[] out = new byte[s.length() * 5 / 8];
        int buffer = 0, bits = 0, next = 0;
        for (char c : s.toCharArray()) {
            int v = ALPHABET.indexOf(c);
            if (v < 0) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                out[next++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
