/*
 * Value type for a chunk entry of a manifest. It is built either from JSON, through the creator
 * that takes the hash as text, or from a FileSystemChunk. Equality compares hash, length and
 * compressed length.
 */
package com.nornetec.chops.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.chops.values.ChunkHash;

/**
 * A chunk as a manifest lists it, with no data or location of its own. A compressed length equal
 * to the length means the server stores the chunk uncompressed.
 */
public final class DisembodiedChunk implements Chunk
{
    private final ChunkHash hash;
    private final int length;
    private final int compressedLength;

    @JsonCreator
    public DisembodiedChunk(@JsonProperty("hash") String hash, @JsonProperty("length") int length,
                            @JsonProperty("compressedLength") int compressedLength)
    {
        // Wraps the text hash in a ChunkHash, so it compares equal to hashes computed from data.
        this(new ChunkHash(hash), length, compressedLength);
    }

    public DisembodiedChunk(FileSystemChunk chunk)
    {
        // FileSystemChunk reports its length as the compressed length, so a chunk taken from local
        // data comes out marked as stored uncompressed.
        this(chunk.getHash(), chunk.getLength(), chunk.getCompressedLength());
    }

    private DisembodiedChunk(ChunkHash hash, int length, int compressedLength)
    {
        this.hash = hash;
        this.length = length;
        this.compressedLength = compressedLength;
    }

    @Override
    public ChunkHash getHash()
    {
        return hash;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    @Override
    public int getCompressedLength()
    {
        return compressedLength;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof DisembodiedChunk))
        {
            return false;
        }
        DisembodiedChunk other = (DisembodiedChunk) obj;
        return hash.equals(other.hash) && length == other.length && compressedLength == other.compressedLength;
    }

    @Override
    public int hashCode()
    {
        // Leaves out the compressed length, which equals also checks, so chunks that differ only
        // in it share a hash code while equal chunks still hash alike.
        return 31 * hash.hashCode() + length;
    }

    @Override
    public String toString()
    {
        return hash + " (" + length + " bytes)";
    }
}
