package com.nornetec.cryptoutil;

import java.math.BigInteger;

/**
 * Bytes written in base 29 with the key alphabet, which leaves out the characters that read alike
 * (0, 1, 8, B, G, I, O). The bytes are one unsigned big-endian number, written most significant
 * digit first and padded with the zero digit to the fixed width that the byte count can need: 4
 * bytes give 7 characters, 8 bytes give 14.
 */
public final class Base29EncodedData {

    private static final String ALPHABET = "2345679ACDEFHJKLMNPQRSTUVWXYZ";
    private static final BigInteger BASE = BigInteger.valueOf(ALPHABET.length());

    private final String encoded;

    private Base29EncodedData(String encoded) {
        this.encoded = encoded;
    }

    public static Base29EncodedData valueOf(byte[] data) {
        // The smallest width whose digits can hold every value of data.length bytes.
        BigInteger limit = BigInteger.ONE.shiftLeft(8 * data.length);
        int width = 0;
        for (BigInteger capacity = BigInteger.ONE; capacity.compareTo(limit) < 0; capacity = capacity.multiply(BASE)) {
            width++;
        }
        char[] digits = new char[width];
        BigInteger value = new BigInteger(1, data);
        for (int i = width - 1; i >= 0; i--) {
            BigInteger[] qr = value.divideAndRemainder(BASE);
            digits[i] = ALPHABET.charAt(qr[1].intValue());
            value = qr[0];
        }
        return new Base29EncodedData(new String(digits));
    }

    public String getEncoded() {
        return encoded;
    }
}
