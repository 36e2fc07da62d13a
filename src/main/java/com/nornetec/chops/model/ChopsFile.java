/*
 * Models one file of a DLC as a path, an optional chunk hash and checksum, and an ordered list of
 * chunks whose lengths, laid end to end, make up the file. Chunk offsets are not stored; they are
 * derived by summing lengths in list order, which both getLength and findChunkForRange rely on.
 * The chunk list is copied on the way in and handed out as an immutable copy, while addChunk and
 * addChunks append to it in place.
 */
package com.nornetec.chops.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.chops.values.ChunkHash;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ChopsFile<T extends Chunk>
{
    /**
     * Stays null only through the no-argument constructor; every other constructor and setPath
     * require a non-empty value.
     */
    private String path = null;

    private ChunkHash hash = null;

    private ArrayList<T> chunks = new ArrayList<T>();

    /**
     * The copy constructor carries the checksum along, but it is left out of equals and hashCode.
     */
    private String checksum;

    public ChopsFile()
    {
    }

    public ChopsFile(String path, ChunkHash hash, String checksum, Collection<T> chunks)
    {
        // A null path fails here with NullPointerException and an empty one with
        // IllegalArgumentException. So every file built by these constructors has a non-empty
        // path.
        Preconditions.checkArgument(path.length() > 0);
        this.path = path;
        this.hash = hash;
        this.checksum = checksum;
        this.chunks = new ArrayList<T>(chunks);
    }

    public ChopsFile(String path, Collection<T> chunks)
    {
        this(path, null, null, chunks);
    }

    public ChopsFile(String path)
    {
        this(path, null, null, ImmutableList.<T> of());
    }

    // Copies path, hash and checksum, but no chunks
    public ChopsFile(ChopsFile<? extends Chunk> other)
    {
        // Building through the main constructor re-applies the path check, and the empty chunk
        // list lets T differ from the source's chunk type.
        this(other.path, other.hash, other.checksum, ImmutableList.<T> of());
    }

    public ImmutableList<T> getChunks()
    {
        return ImmutableList.copyOf(chunks);
    }

    public void setChunks(Collection<T> chunks)
    {
        this.chunks = new ArrayList<T>(chunks);
    }

    public void addChunk(T chunk)
    {
        chunks.add(chunk);
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        Preconditions.checkArgument(path.length() > 0);
        this.path = path;
    }

    @JsonIgnore
    public long getLength()
    {
        // Sums the chunk lengths into a long: chunks of 100, 50 and 70 bytes give 220, and a file
        // with no chunks gives 0.
        long retval = 0;
        for (T c : chunks) {
            retval += c.getLength();
        }
        return retval;
    }

    @Override
    public String toString()
    {
        return "ChopsFile [path=" + path + ", chopsChunks=" + chunks.size() + ", hash=" + hash + "]";
    }

    // Return chunk for the selected index
    public T getChunk(int index)
    {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
        return chunks.get(index);
    }

    @Override
    public int hashCode()
    {
        // Uses chunks, hash and path, the same fields that equals compares; checksum is excluded
        // from both.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chunks == null) ? 0 : chunks.hashCode());
        result = prime * result + ((hash == null) ? 0 : hash.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ChopsFile<?>)) {
            return false;
        }
        ChopsFile<?> other = (ChopsFile<?>) obj;
        if (chunks == null) {
            if (other.chunks != null) {
                return false;
            }
        } else if (!chunks.equals(other.chunks)) {
            return false;
        }
        if (hash == null) {
            if (other.hash != null) {
                return false;
            }
        } else if (!hash.equals(other.hash)) {
            return false;
        }
        if (path == null) {
            if (other.path != null) {
                return false;
            }
        } else if (!path.equals(other.path)) {
            return false;
        }
        return true;
    }

    public void setHash(ChunkHash inHash)
    {
        hash = inHash;
    }

    public ChunkHash getHash()
    {
        return hash;
    }

    public void setChecksum(String checksum)
    {
        this.checksum = checksum;
    }

    public String getChecksum()
    {
        return checksum;
    }

    // Returns the chunk that starts exactly at start and has exactly the given length
    @Nullable
    public T findChunkForRange(long start, int length)
    {
        // currentOffset is the start of the chunk being examined. With lengths 100, 50 and 70,
        // start 100 with length 50 passes the first chunk and matches the second. Start 120 breaks
        // at offset 150, since contiguous chunks can never start at 120 later on, and returns
        // null. Start 100 with length 40 breaks at offset 100 because that chunk's length differs.
        long currentOffset = 0;
        for (T chunk : chunks) {
            if (currentOffset == start && length == chunk.getLength()) {
                return chunk;
            } else if (currentOffset >= start) {
                break;
            }
            currentOffset += chunk.getLength();
        }
        return null;
    }

    public void addChunks(final ImmutableList<T> chunks)
    {
        // Appends to the existing list in place, keeping order, whereas setChunks replaces the
        // whole list.
        this.chunks.addAll(chunks);
    }
}
