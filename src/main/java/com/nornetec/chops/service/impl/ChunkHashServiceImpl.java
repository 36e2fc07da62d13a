/*
 * Hashes chunk bytes with SHA-256 through Guava. The whole-array form delegates with data.length;
 * a length beyond the array makes Guava throw IndexOutOfBoundsException.
 */
package com.nornetec.chops.service.impl;

import com.nornetec.chops.service.ChunkHashService;
import com.nornetec.chops.values.ChunkHash;
import com.google.common.hash.Hashing;

/**
 * SHA-256 of the chunk data.
 */
public class ChunkHashServiceImpl implements ChunkHashService
{
    @Override
    public ChunkHash getHash(byte[] data)
    {
        return getHash(data, data.length);
    }

    @Override
    public ChunkHash getHash(byte[] data, int length)
    {
        return new ChunkHash(Hashing.sha256().hashBytes(data, 0, length));
    }
}
