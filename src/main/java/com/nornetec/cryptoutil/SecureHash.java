package com.nornetec.cryptoutil;

/**
 * A one-way hash of a text (its UTF-8 bytes).
 */
public interface SecureHash {

    byte[] hashToBytes(String text);

    /**
     * The first byteCount bytes of the digest.
     */
    byte[] hashToBytes(String text, int byteCount);
}
