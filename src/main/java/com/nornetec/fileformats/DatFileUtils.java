/*
 * Reads and writes a single-file archive whose header and entry data pass through encrypting and
 * decrypting stream wrappers. Reading checks the magic characters and version, reads a packed
 * entry count and each entry's name and sizes, and keeps a running data offset per entry. Once the
 * header length is known, each offset becomes an absolute file position, and DatFileInfo later
 * reopens the file there. Writing goes through the immutable Builder: it writes the header first
 * to fix its length, then appends each source file, encrypted and optionally deflated. For
 * compressed archives it then rewrites the header in place with the compressed sizes it has
 * learned.
 */
package com.nornetec.fileformats;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.io.ByteStreams;
import com.google.common.io.CountingInputStream;
import com.google.common.io.CountingOutputStream;
import com.google.common.io.LittleEndianDataInputStream;
import com.google.common.io.LittleEndianDataOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;
import java.util.zip.InflaterInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatFileUtils {

    /**
     * The logger is named after DatFile, not after this class.
     */
    static final Logger log = LoggerFactory.getLogger(DatFile.class);
    /**
     * Version written for archives whose entries are stored without deflate; entries have no
     * compressed-size field.
     */
    static final int DAT_ARCHIVE_VERSION = 42;
    /**
     * Version written when the Builder has compression enabled; each header entry then carries an
     * extra 4-byte compressed size.
     */
    static final int DAT_COMPRESSED_ARCHIVE_VERSION = 43;
    /**
     * Magic written and checked one char per byte, before the version int.
     */
    static final char[] DAT_ARCHIVE_HEADER = { 'C', 'R', 'A', 'E' };

    private static final int DAT_ARCHIVE_XOR_MASK = 0xDA;

    /**
     * Decodes a little-endian base-128 number: each byte gives its low 7 bits, and a set high bit
     * means another byte follows. For example, bytes 0x96 0x01 give 0x16, then 0x01 shifted by 7,
     * which is 150.
     */
    static long readPackedUnsigned32(final InputStream in) throws IOException {
        long value;
        long ss;
        long b;

        b = in.read();
        value = b & 0x7F;
        ss = 0;
        // The loop ends at the first byte whose high bit is clear. Later bytes land 7 bits higher
        // each time.
        while (b > 0x7F) {
            ss += 7;
            b = in.read();
            value |= ((b & 0x7F) << ss);
        }
        return value;
    }

    /**
     * Inverse of readPackedUnsigned32. For example, 300 is written as 0xAC (low 7 bits 44 plus the
     * continuation bit), then 0x02. Zero still writes one byte.
     */
    static void writePackedUnsigned32(final OutputStream out, long value) throws IOException {
        while (true) {
            out.write((int)((value & 0x7F) | (value > 0x7F ? 0x80 : 0)));
            if (value > 0x7F) {
                value = value >> 7;
            } else {
                break;
            }
        }
    }

    /**
     * Reverses encrypt(int) for one byte in 0..255. Two NOTs around an XOR cancel out, and
     * swapping nibbles twice restores them. So for 0xB9 the steps give 0x46, 0x64, 0xBE and back
     * to 0x41.
     */
    static int decrypt(final int byte0) {
        int val = byte0;
        /* NOT val */
        val = (~val) & 0xFF;

        /* rotating bits of val by 4 */
        val = rotate(val);

        /* val = DAT_ARCHIVE_XOR_MASK XOR val */
        val ^= DAT_ARCHIVE_XOR_MASK;

        /* NOT val */
        val = (~val) & 0xFF;

        return val;
    }

    /**
     * Transforms bytesToEncrypt[start, start+len) in place, byte by byte. Indexes outside the
     * array throw ArrayIndexOutOfBoundsException.
     */
    public static void encrypt(final byte[] bytesToEncrypt, final int start, final int len) {
        for (int i = start; i < start + len; i++) {
            final int b = byteToUnsignedInt(bytesToEncrypt[i]);
            bytesToEncrypt[i] = (byte)encrypt(b);
        }
    }

    /**
     * In-place inverse of encrypt(byte[], int, int) over the same range. Applying both to a range
     * leaves it unchanged.
     */
    public static void decrypt(final byte[] bytesToEncrypt, final int start, final int len) {
        for (int i = start; i < start + len; i++) {
            final int b = byteToUnsignedInt(bytesToEncrypt[i]);
            bytesToEncrypt[i] = (byte)decrypt(b);
        }
    }

    /**
     * Net effect is the XOR with the mask followed by a nibble swap. For example, 0x41 becomes
     * 0xBE, then 0x64, then 0x9B, and finally 0xB9.
     */
    static int encrypt(final int byte0) {
        int val = byte0;
        /* NOT val */
        val = (~val) & 0xFF;

        /* val = DAT_ARCHIVE_XOR_MASK XOR val */
        val ^= DAT_ARCHIVE_XOR_MASK;

        /* NOT val */
        val = (~val) & 0xFF;

        /* rotating bits of val by 4 */
        val = rotate(val);
        return val;

    }

    /**
     * Gets a builder. Builder is used to add files to format and writing it to
     * file system Builder is immutable, all with... methods return next state
     * of immutable Builder.
     */
    public static Builder builder(final Path targetPath) {
        // Starts with no files and compression off.
        return new Builder(targetPath);
    }

    /**
     * Any RuntimeException, including wrapped I/O errors, a bad header or an invalid path string,
     * yields defaultDatFile instead.
     */
    public static DatFile readDatFileOr(final String path, final DatFile defaultDatFile) {
        try {
            return readDatFile(Paths.get(path));
        } catch (final RuntimeException ex) {
            return defaultDatFile;
        }
    }

    /**
     * Reads a dat file and returns a datFile object which is accessor to all of
     * the files inside.
     */
    public static DatFile readDatFile(final String path) {
        return readDatFile(Paths.get(path));
    }

    /**
     * Reads a dat file and returns a datFile object which is accessor to all of
     * the files inside.
     */
    public static DatFile readDatFile(final Path datPath) {
        // A null path fails here with NullPointerException before any file is touched.
        Preconditions.checkNotNull(datPath);
        DatFile datFile = new DatFile(datPath);
        try (InputStream inputStream = Files.newInputStream(datFile.getDatPath())) {
            datFile = readDatFile(datFile, inputStream, datPath);
        } catch (final IOException e) {
            // I/O failures are rethrown unchecked, so callers only see RuntimeException.
            throw new RuntimeException(e);
        }
        return datFile;
    }

    /**
     * Parses only the header. Each entry's position is first an offset from the end of the header,
     * then shifted once the header length is known. Closing the stream chain here also closes the
     * caller's stream.
     */
    private static DatFile readDatFile(DatFile datFile, final InputStream inputStream, final Path datPath) {
        long index = 0;
        // Counting sits above the buffer, so read-ahead is not counted. Its total is exactly the
        // header bytes consumed, once decrypted.
        try (BufferedInputStream bis = new BufferedInputStream(inputStream);
             DecryptingInputStream dis = new DecryptingInputStream(bis);
             CountingInputStream is = new CountingInputStream(dis);
             LittleEndianDataInputStream stream = new LittleEndianDataInputStream(is)) {
            for (final char expectedChar : DatFileUtils.DAT_ARCHIVE_HEADER) {
                final char item = (char)stream.read();
                // A short file reads -1, which casts to a char that never matches, so it fails
                // here too.
                if (expectedChar != item) {
                    throw new RuntimeException("Invalid header expecting " + expectedChar + " received " + item);
                }
            }

            datFile.setVersion(stream.readInt());
            // Rejects the file unless the version is DAT_ARCHIVE_VERSION or the DatFile reports
            // itself as compressed.
            if ((datFile.getVersion() != DatFileUtils.DAT_ARCHIVE_VERSION) && !datFile.isCompressed()) {
                throw new RuntimeException(String.format("Incorrect archive file version (%d, expected %d or %d)",
                                                         datFile.getVersion(),
                                                         DatFileUtils.DAT_ARCHIVE_VERSION,
                                                         DatFileUtils.DAT_COMPRESSED_ARCHIVE_VERSION));
            }

            final long numberOfFiles = readPackedUnsigned32(stream);
            List<DatFileInfo> datFileInfos = new ArrayList<>();

            long startIndex = 0;

            for (; index < numberOfFiles; index++) {

                // read file name and length
                final long stringLen = readPackedUnsigned32(stream);
                // Keeps the length within what a byte array can hold.
                if (stringLen < 0 || stringLen > Integer.MAX_VALUE) {
                    throw new RuntimeException("Invalid file name length " + stringLen);
                }
                final byte[] nameBuffer = ByteStreams.toByteArray(ByteStreams.limit(stream, stringLen));
                // ByteStreams.limit returns fewer bytes at end of stream, so a truncated name is
                // caught by this length check.
                if (nameBuffer.length != stringLen) {
                    throw new EOFException("Unexpected end of archive while reading file name");
                }
                final String relativePathAsString = new String(nameBuffer, 0, nameBuffer.length, Charsets.UTF_8);
                // Sizes are 4-byte little-endian ints, widened to long here.
                final long fileDataLen = stream.readInt();
                long compressedSize = 0;
                if (datFile.isCompressed()) {
                    compressedSize = stream.readInt();
                }

                final DatFileInfo info = new DatFileInfo();
                info.position = startIndex;
                info.datFile = datPath;
                info.size = fileDataLen;
                info.relativePath = Paths.get(relativePathAsString);
                info.compressedSize = compressedSize;

                // Offsets advance by the stored length: the compressed size for compressed
                // archives, the plain size otherwise. For example, plain sizes 10 and 5 give
                // offsets 0 and 10.
                startIndex += datFile.isCompressed() ? compressedSize : fileDataLen;
                datFileInfos.add(info);

            }

            // The count is taken after the last entry, so it equals the header length.
            final long headerEndIndex = is.getCount();
            datFile.setHeaderEndIndex(headerEndIndex);

            for (final DatFileInfo datFileInfo : datFileInfos) {
                // For example, a 40-byte header moves offsets 0 and 10 to 40 and 50.
                datFileInfo.position += headerEndIndex;
            }
            datFile.addFiles(datFileInfos);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
        return datFile;
    }

    public static DatFile readDatFile(final byte[] content) {
        // Entries record the path "memory" as their datFile.
        final Path path = Paths.get("memory");
        DatFile datFile = new DatFile(path);
        try (InputStream is = new ByteArrayInputStream(content)) {
            datFile = readDatFile(datFile, is, path);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
        return datFile;
    }

    /**
     * Reads a dat file from a byte array, returning null if it can't be read.
     */
    public static DatFile readDatFileOrNull(final byte[] content) {
        // Swallows any RuntimeException and returns null, so callers must check the result.
        try {
            return readDatFile(content);
        } catch (final RuntimeException ex) {
            return null;
        }
    }

    private static int byteToUnsignedInt(final byte b) {
        // Maps a signed byte to 0..255; for example, (byte)0xB9 becomes 185, not -71.
        return b & 0xFF;
    }

    private static int rotate(final int value) {
        // Swaps the two nibbles of an 8-bit value, for example 0x9B to 0xB9. Bits shifted above 8
        // are masked off.
        return (value << 4 | value >> 4) & 0xFF;
    }

    /**
     * Common entry description. size is the plain length, and compressedSize is zero when the
     * entry is stored without deflate.
     */
    abstract static class FileInfo {
        public Path datFile;
        public Path relativePath;
        public long size;
        public long compressedSize;

        abstract public InputStream getInputStream();
    }

    /**
     * FileInfo implementation that finds data from DatFile pointed by DatFile.
     */
    private static class DatFileInfo extends FileInfo {

        /**
         * Absolute byte offset of the entry's data in datFile, set once the header length is
         * known.
         */
        public long position;

        @Override
        public InputStream getInputStream() {
            try {
                FileInputStream s = new FileInputStream(datFile.toFile());
                // A short skip means the file is smaller than the header claims.
                if (s.skip(position) != position) {
                    throw new RuntimeException("skipped wrong amount!");
                }
                // Limits reading to the stored bytes: compressedSize when set, otherwise size.
                InputStream sourceStream = ByteStreams.limit(s, compressedSize > 0 ? compressedSize : size);
                sourceStream = new BufferedInputStream(sourceStream);

                if (compressedSize > 0) {
                    // Inflating comes before decrypting because the Builder encrypts each entry
                    // before deflating it.
                    sourceStream = new InflaterInputStream(sourceStream);
                }
                DecryptingInputStream sourceStream2 = new DecryptingInputStream(sourceStream);
                // The caller owns the returned stream; closing it closes the underlying file
                // stream.
                return sourceStream2;
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * FileInfo implementation that reads data from a source file on disk.
     */
    private static class SourceFileInfo extends FileInfo {
        /**
         * File on disk whose bytes are copied into the archive.
         */
        public Path sourceFile;

        @Override
        public FileInputStream getInputStream() {
            try {
                return new FileInputStream(sourceFile.toFile());
            } catch (final IOException e) {
                // The message shows both the path as given and its absolute form.
                throw new RuntimeException(String.format(Locale.ROOT,
                                                         "%s -> %s",
                                                         sourceFile.toString(),
                                                         sourceFile.toFile().getAbsolutePath()), e);
            }
        }
    }

    public static class Builder {

        /**
         * Chooses the version written, whether data is deflated and whether entries get a
         * compressed-size field.
         */
        private boolean compressionEnabled;

        /**
         * Rebuilt on every with... call; the SourceFileInfo elements are shared between builders.
         */
        ImmutableList<SourceFileInfo> fileInfos;
        Path targetPath;

        /**
         * Default listener that ignores progress.
         */
        private static final ProgressListener NOP_LISTENER = (file, index, max) -> {};

        private Builder(final Path targetPath) {
            this(ImmutableList.of(), targetPath, false);
        }

        private Builder(final ImmutableList<SourceFileInfo> fileInfos, final Path targetPath, final boolean useCompression) {
            this.compressionEnabled = useCompression;
            // Copies the list so each Builder state holds its own list.
            this.fileInfos = ImmutableList.copyOf(fileInfos);
            this.targetPath = targetPath;
        }

        public Builder withTargetPath(final Path targetPath) {
            return new Builder(fileInfos, targetPath, compressionEnabled);
        }

        public Builder withCompression() {
            return new Builder(fileInfos, targetPath, true);
        }

        public void build() {
            build(NOP_LISTENER);
        }

        /**
         * Writes the header, which creates or truncates targetPath, then appends all entry data
         * after it, in the same order as the header entries. Any I/O failure is thrown as
         * RuntimeException.
         */
        public void build(final ProgressListener progressListener) {
            final long headerSize = writeHeader();
            try (OutputStream fileOutputStream = Files.newOutputStream(targetPath, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
                 CountingOutputStream countingOutputStream = new CountingOutputStream(fileOutputStream);
                 final BufferedOutputStream outputStream = new BufferedOutputStream(countingOutputStream)) {

                int fileIndex = 0;
                for (final SourceFileInfo info : this.fileInfos) {
                    // The whole source file is read into memory and encrypted before it is
                    // written.
                    byte[] uncompressedData = readFileInfo(info);
                    // The write offset at entry start, used to measure how many bytes this entry
                    // takes.
                    long startPosition = countingOutputStream.getCount();

                    if (this.compressionEnabled) {

                        byte[] buffer = new byte[1024 * 8];
                        // nowrap is false, so output carries the zlib wrapper that
                        // InflaterInputStream expects by default.
                        final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, false);
                        deflater.setInput(uncompressedData);
                        deflater.finish();
                        // Drains the deflater in 8 KiB chunks until all input has been compressed.
                        while (!deflater.finished()) {
                            outputStream.write(buffer, 0, deflater.deflate(buffer));
                        }
                        outputStream.flush();
                        // Frees the deflater's native memory.
                        deflater.end();

                        // the stream was flushed, so the counted bytes since the
                        // entry start are the compressed size
                        info.compressedSize = countingOutputStream.getCount() - startPosition;
                    } else {
                        outputStream.write(uncompressedData);
                        // Zero marks the entry as stored without deflate.
                        info.compressedSize = 0;
                    }

                    // The index is zero-based and counts files in list order.
                    progressListener.onFileWritten(info.relativePath, fileIndex++, this.fileInfos.size());
                }

            } catch (final IOException e) {
                throw new RuntimeException(e);
            }

            // Compressed sizes were only known after writing, so the header is rewritten over the
            // start of the file.
            if (this.compressionEnabled) {
                // to make sure that we wrote the header to its final position,
                // verify that its size haven't changed.
                final long headerSizeAfterCompression = writeHeader(StandardOpenOption.WRITE);
                // A header of a different length would overlap or leave a gap before the data, so
                // positions would no longer match.
                if (headerSize != headerSizeAfterCompression) {
                    throw new RuntimeException("header sizes do not match");
                }
            }
        }

        /**
         * Returns the header length in bytes as written to the file. With no options,
         * Files.newOutputStream creates or truncates the file.
         */
        private long writeHeader(final OpenOption... openOptions) {

            try (OutputStream byteStream = Files.newOutputStream(this.targetPath, openOptions);
                 CountingOutputStream countingStream = new CountingOutputStream(byteStream);
                 BufferedOutputStream bis = new BufferedOutputStream(countingStream);
                 EncryptingOutputStream eos = new EncryptingOutputStream(bis);
                 LittleEndianDataOutputStream stream = new LittleEndianDataOutputStream(eos);) {
                for (final char headerByte : DatFileUtils.DAT_ARCHIVE_HEADER) {
                    // Only the low 8 bits of each char are written.
                    stream.write(headerByte);
                }
                stream.writeInt(this.compressionEnabled ? DatFileUtils.DAT_COMPRESSED_ARCHIVE_VERSION : DatFileUtils.DAT_ARCHIVE_VERSION);
                writePackedUnsigned32(stream, this.fileInfos.size());

                for (final FileInfo fileInfo : this.fileInfos) {
                    final byte[] entryPath = createEntryPath(fileInfo.relativePath);
                    writePackedUnsigned32(stream, entryPath.length);
                    stream.write(entryPath);
                    // Sizes are stored as 4-byte ints, so each header entry has a fixed width.
                    stream.writeInt((int)fileInfo.size);
                    if (this.compressionEnabled) {
                        stream.writeInt((int)fileInfo.compressedSize);
                    }
                }
                // Closing first pushes buffered bytes through to the counting stream, so the count
                // below is complete.
                stream.close();
                final long expectedHeaderLength = countingStream.getCount();
                return expectedHeaderLength;
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Joins the path's name elements with '/' whatever the platform separator is. For example,
         * a\b on Windows becomes a/b.
         */
        private byte[] createEntryPath(final Path relativePath) {
            final Iterator<Path> pathParts = relativePath.iterator();

            // Fails when the path has no name elements.
            if (!pathParts.hasNext()) {
                throw new RuntimeException("empty path");
            }

            final StringBuilder pathStringBuilder = new StringBuilder();
            pathStringBuilder.append(pathParts.next().toString());
            while (pathParts.hasNext()) {
                pathStringBuilder.append('/');
                pathStringBuilder.append(pathParts.next().toString());
            }
            return pathStringBuilder.toString().getBytes(Charsets.UTF_8);
        }

        private byte[] readFileInfo(final SourceFileInfo info) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            writeData(info, outputStream);
            byte[] bytes = outputStream.toByteArray();
            return bytes;
        }
        private void writeData(final SourceFileInfo info, final OutputStream out) {

            // Source bytes are encrypted while copied, so the returned data is already in stored
            // form.
            try (InputStream inputStream = info.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    EncryptingInputStream sourceStream2 = new EncryptingInputStream(bufferedInputStream);) {
                ByteStreams.copy(sourceStream2, out);
                out.flush();
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }

        }

        /**
         * Adds only the direct non-directory entries of folder, not subfolders, in the order the
         * directory stream gives them. Paths are stored relative to folder.
         */
        public Builder withFiles(Path folder) throws IOException {
            ImmutableList.Builder<SourceFileInfo> newBuilder = ImmutableList.<SourceFileInfo>builder();
            newBuilder.addAll(this.fileInfos);
            try(DirectoryStream<Path> directoryStream = Files.newDirectoryStream(folder) ) {
                for(Path newPath: directoryStream) {
                    if (Files.isDirectory(newPath)) {
                        continue;
                    }
                    newBuilder.add(createFileInfo(folder, newPath));
                }
            }
            return new Builder(newBuilder.build(), this.targetPath, compressionEnabled);
        }

        /**
         * Adds one file whose entry name is sourceFile relative to basePath. Path.relativize
         * throws IllegalArgumentException when one path is absolute and the other is not.
         */
        public Builder withFile(Path basePath, Path sourceFile) throws IOException {
            ImmutableList.Builder<SourceFileInfo> newBuilder = ImmutableList.<SourceFileInfo>builder();
            newBuilder.addAll(this.fileInfos);
            newBuilder.add(createFileInfo(basePath, sourceFile));
            return new Builder(newBuilder.build(), this.targetPath, compressionEnabled);
        }

        private SourceFileInfo createFileInfo(Path folder, Path newPath) {
            SourceFileInfo info = new SourceFileInfo();
            info.sourceFile = newPath;
            info.relativePath = folder.relativize(newPath);
            // The size is taken when the file is added; File.length() returns 0 for a missing
            // file.
            info.size = newPath.toFile().length();
            return info;
        }

        public static interface ProgressListener {
            /**
             * Called after each entry's data is written, with a zero-based index and the total
             * entry count.
             */
            void onFileWritten(Path file, int index, int totalCount);
        }
    }

}
