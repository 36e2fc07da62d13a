package com.nornetec.cryptoutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * SHA-512 of a text's UTF-8 bytes: a 64-byte digest.
 */
public class SecureHashSha512 implements SecureHash {

    @Override
    public byte[] hashToBytes(String text) {
        try {
            // A new digest per call, so one instance can be shared between threads.
            return MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-512 not available", e);
        }
    }

    @Override
    public byte[] hashToBytes(String text, int byteCount) {
        return Arrays.copyOf(hashToBytes(text), byteCount);
    }
}
