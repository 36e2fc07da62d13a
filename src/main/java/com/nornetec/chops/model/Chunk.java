package com.nornetec.chops.model;

import com.nornetec.chops.values.ChunkHash;

/**
 * A piece of a file: its hash, its length and its length as stored on the content server.
 */
public interface Chunk
{
    ChunkHash getHash();

    int getLength();

    int getCompressedLength();
}
