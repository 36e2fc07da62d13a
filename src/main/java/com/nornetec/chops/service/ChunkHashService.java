package com.nornetec.chops.service;

import com.nornetec.chops.values.ChunkHash;

public interface ChunkHashService
{
    ChunkHash getHash(byte[] data);

    /**
     * Hashes the first length bytes of data.
     */
    ChunkHash getHash(byte[] data, int length);
}
