package com.nornetec.chops.service;

import java.io.IOException;

/**
 * Told by a chunk fetcher why a chunk could not be had.
 */
public interface ChunkOutputStream
{
    void registerFetchFailure(IOException e);

    void registerLengthFailure();

    void registerHashFailure();
}
