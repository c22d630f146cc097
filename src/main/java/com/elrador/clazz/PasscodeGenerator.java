/*
 * Turns a counter value into a zero-padded numeric code. The signer hashes the counter's eight
 * big-endian bytes plus any challenge. Four bytes chosen by the low nibble of the last byte then
 * become the code.
 */
package com.elrador.clazz;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * HOTP codes (RFC 4226): HMAC of the 8-byte counter, dynamic truncation, the last N digits.
 */
public class PasscodeGenerator {

    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    private final Signer signer;
    private final int digits;

    public PasscodeGenerator(Signer signer, int digits) {
        this.signer = signer;
        this.digits = digits;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        return generateResponseCode(state, null);
    }

    /** The challenge, if any, is signed after the counter bytes. */
    public String generateResponseCode(long state, byte[] challenge) throws GeneralSecurityException {
        ByteBuffer value = ByteBuffer.allocate(8 + (challenge == null ? 0 : challenge.length));
        value.putLong(state);
        if (challenge != null) {
            value.put(challenge);
        }
        byte[] hash = signer.sign(value.array());
        // The offset is 0 to 15, so the hash needs at least 19 bytes; a 20-byte HmacSHA1 result
        // fits.
        int offset = hash[hash.length - 1] & 0xf;
        // Clearing the sign bit keeps the value non-negative before the modulo.
        int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        // With 6 digits the modulus is 1000000, so 1284755224 gives 755224.
        long code = binary % (long) Math.pow(10, digits);
        StringBuilder pin = new StringBuilder(Long.toString(code));
        // Pads short codes with leading zeros, so 42 with 6 digits becomes 000042.
        while (pin.length() < digits) {
            pin.insert(0, '0');
        }
        return pin.toString();
    }
}
