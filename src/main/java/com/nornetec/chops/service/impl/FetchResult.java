/*
 * Pairs a fetched chunk with a stream of its data. The constructor stores both as given, and the
 * getters return the same references without reading or closing the stream.
 */
package com.nornetec.chops.service.impl;

import com.nornetec.chops.model.Chunk;

import java.io.InputStream;

/**
 * A fetched chunk and its unpacked data.
 */
public class FetchResult
{
    private final Chunk chunk;
    private final InputStream byteStream;

    public FetchResult(Chunk chunk, InputStream byteStream)
    {
        this.chunk = chunk;
        this.byteStream = byteStream;
    }

    public Chunk getChunk()
    {
        return chunk;
    }

    public InputStream getByteStream()
    {
        return byteStream;
    }
}
