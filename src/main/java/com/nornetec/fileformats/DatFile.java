/*
 * Holds the in-memory index of an archive: an ordered list of entries, the offset where the header
 * ends and a format version. Lookups by relative path are linear scans in which the first matching
 * entry wins. An entry's byte range is found by adding the sizes of all earlier entries to the
 * header end, using compressed sizes when the version marks the file as compressed. Reading copies
 * from each entry's own input stream, so addFiles and setHeaderEndIndex must be called before
 * ranges or reads are meaningful.
 */
package com.nornetec.fileformats;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Range;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;

public class DatFile {

    /**
     * Normalized in the constructor, so getDatPath and error messages show the normalized form.
     */
    private final Path datFile;
    /**
     * Starts empty; entry order is the order files were added and determines every computed file
     * range.
     */
    private ImmutableList<DatFileUtils.FileInfo> files = ImmutableList.of();
    /**
     * Offset of the first byte after the header; it is zero until setHeaderEndIndex is called.
     */
    private long headerEndIndex;
    private int version;

    DatFile(final Path datFile) {
        this.datFile = datFile.normalize();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    public boolean isCompressed() {
        // Only version 43 makes getFileRange use compressed sizes.
        return version == 43;
    }

    public boolean containsFile(Path file) {
        boolean found = false;
        for (DatFileUtils.FileInfo filesFromHeader : files) {
            if (filesFromHeader.relativePath.equals(file)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public byte[] readData(Path file) {
        // This should be streamed to avoid storing the file in memory
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        readData(file, outputStream);
        // The whole entry is buffered in memory before being returned.
        return outputStream.toByteArray();
    }

    public void readData(Path file, OutputStream outputStream) {
        // Loop files of the dat and find inputstream of the file.
        DatFileUtils.FileInfo found = null;
        for (DatFileUtils.FileInfo fileInfo : files) {
            if (fileInfo.relativePath.equals(file)) {
                found = fileInfo;
                break;
            }
        }

        // An unknown path fails with a RuntimeException naming both the entry and the archive.
        if (found == null) {
            final String format = String.format(Locale.ROOT, "file %s not found in %s", file, datFile);
            throw new RuntimeException(format);
        }

        // Try-with-resources closes the entry's stream; the caller's output stream is left open.
        try (InputStream inputStream = found.getInputStream()) {
            ByteStreams.copy(inputStream, outputStream);
        } catch (IOException e) {
            final String format = String.format(Locale.ROOT, "could not read file %s from dat %s", file, datFile);
            throw new RuntimeException(format, e);
        }
    }

    public Set<Path> getFiles() {
        // The set keeps the first occurrence of any duplicate path.
        final ImmutableSet.Builder<Path> builder = ImmutableSet.builder();
        for (DatFileUtils.FileInfo fileInfo : files) {
            builder.add(fileInfo.relativePath);
        }
        return builder.build();
    }

    public Path getDatPath() {
        return datFile;
    }

    public void addFiles(Iterable<? extends DatFileUtils.FileInfo> newFiles) {
        ImmutableList.Builder<DatFileUtils.FileInfo> builder = ImmutableList.builder();
        // New entries are appended after the existing ones, which leaves earlier entries' ranges
        // unchanged.
        builder.addAll(this.files);
        builder.addAll(newFiles);
        this.files = builder.build();
    }

    /**
     *
     * @return range from the start of the dat file up to the end of the header.
     */
    public Range<Long> getHeaderRange() {
        // Example: with headerEndIndex 100 this is [0, 100).
        return Range.closedOpen(0L, headerEndIndex);
    }

    public void setHeaderEndIndex(final long headerEndIndex) {
        this.headerEndIndex = headerEndIndex;
    }

    public Range<Long> getFileRange(final Path path) {
        // Example: header end 100, entries a of size 10 and b of size 20; a gives [100, 110) and b
        // gives [110, 130).
        long rangeOffset = headerEndIndex;

        for (DatFileUtils.FileInfo fi : files) {
            long fileLength;
            if (this.isCompressed()) {
                fileLength = fi.compressedSize;
            } else {
                fileLength = fi.size;
            }
            if (fi.relativePath.equals(path)) {
                return Range.closedOpen(rangeOffset, rangeOffset + fileLength);
            } else {
                rangeOffset += fileLength;
            }
        }

        // Reached only when no entry matches the path.
        throw new RuntimeException("no such file found " + path);
    }
}
