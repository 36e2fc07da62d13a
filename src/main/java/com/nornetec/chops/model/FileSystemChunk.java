/*
 * Locates a chunk in a local file by start offset and length. It reports the length as its
 * compressed length too, so converting it to a DisembodiedChunk yields an entry marked
 * uncompressed. Equality takes file, offset, length and hash together.
 */
package com.nornetec.chops.model;

import com.nornetec.chops.values.ChunkHash;

import java.io.File;

/**
 * A chunk found in a local file at a given offset. Local data is not compressed.
 */
public final class FileSystemChunk implements Chunk
{
    private final File file;
    private final long startOffset;
    private final int length;
    private final ChunkHash hash;

    public FileSystemChunk(File file, long startOffset, int length, ChunkHash hash)
    {
        this.file = file;
        this.startOffset = startOffset;
        this.length = length;
        this.hash = hash;
    }

    public long getStartOffset()
    {
        return startOffset;
    }

    /**
     * Returns the same offset as getStartOffset; both give the value set at construction.
     */
    public long getStartOffsetInFile()
    {
        return startOffset;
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
        return length;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof FileSystemChunk))
        {
            return false;
        }
        FileSystemChunk other = (FileSystemChunk) obj;
        return file.equals(other.file) && startOffset == other.startOffset && length == other.length
                && hash.equals(other.hash);
    }

    @Override
    public int hashCode()
    {
        // Uses only the hash and the low 32 bits of the offset; both take part in equals, so equal
        // chunks hash alike, though chunks of different files at the same offset collide.
        return 31 * hash.hashCode() + (int) startOffset;
    }

    @Override
    public String toString()
    {
        return file + "@" + startOffset + " " + hash + " (" + length + " bytes)";
    }
}
