/*
 * Wraps a Guava HashCode, so hashes compare by their bytes and are read and written as hex in
 * JSON.
 */
package com.nornetec.chops.values;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.hash.HashCode;

import java.util.Locale;

/**
 * SHA-256 hash of a chunk or a file, written as lowercase hex in JSON.
 */
public final class ChunkHash {

    private final HashCode hashCode;

    public ChunkHash(HashCode hashCode) {
        this.hashCode = hashCode;
    }

    @JsonCreator
    public ChunkHash(String hex) {
        // Lowercased first because HashCode.fromString accepts only lowercase hex digits, so
        // uppercase input from a document still parses.
        this(HashCode.fromString(hex.toLowerCase(Locale.ROOT)));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChunkHash && hashCode.equals(((ChunkHash) obj).hashCode);
    }

    @Override
    public int hashCode() {
        return hashCode.hashCode();
    }

    @JsonValue
    @Override
    public String toString() {
        return hashCode.toString();
    }
}
