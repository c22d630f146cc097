package com.elrador.clazz;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * One-time codes from a counter (RFC 4226 HOTP truncation): the signer is HmacSHA1 over the secret.
 */
public class PasscodeGenerator {

    public interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    private final Signer signer;
    private final int codeLength;

    public PasscodeGenerator(Signer signer, int passCodeLength) {
        this.signer = signer;
        this.codeLength = passCodeLength;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        return generateResponseCode(ByteBuffer.allocate(8).putLong(state).array());
    }

    public String generateResponseCode(long state, byte[] challenge) throws GeneralSecurityException {
        if (challenge == null) {
            return generateResponseCode(state);
        }
        return generateResponseCode(ByteBuffer.allocate(8 + challenge.length).putLong(state).put(challenge).array());
    }

    public String generateResponseCode(byte[] challenge) throws GeneralSecurityException {
        if (signer == null) {
            throw new GeneralSecurityException("No signer");
        }
        byte[] hash = signer.sign(challenge);
        int offset = hash[hash.length - 1] & 0xF;
        int truncated = ((hash[offset] & 0x7F) << 24) | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8) | (hash[offset + 3] & 0xFF);
        long code = truncated % (long) Math.pow(10, codeLength);
        StringBuilder result = new StringBuilder(Long.toString(code));
        while (result.length() < codeLength) {
            result.insert(0, '0');
        }
        return result.toString();
    }
}
