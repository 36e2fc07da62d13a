package com.selvovo.cpuidsdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A {@link java.io.RandomAccessFile} that reads through an internal buffer
 * and can return the file contents one line at a time with getNextLine().
 * The constructors without a buffer size use a buffer of DEFAULT_BUFFER_SIZE bytes.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int DEFAULT_BUFFER_SIZE = 1024;
    public byte buffer[];
    public int bufferLength = 0; // number of valid bytes in the buffer
    public int bufferPos = 0; // where in the buffer is it at until now
    /**
     * File offset just past the last byte loaded into the buffer; getFilePointer() derives the
     * logical position from it.
     */
    public long bufferEndOffset; // the position in the file where the buffer ends
    public int bufferSize = 0;

    /**
     * Open a file with a read buffer of the default size.
     *
     * @param name Filename to be opened
     * @param mode Open file with "r" or "rw" modes
     * @throws FileNotFoundException file is not found.
     */
    public BufferedRandomAccessFile(String name, String mode)
            throws FileNotFoundException {
        super(name, mode);
        this.bufferSize = DEFAULT_BUFFER_SIZE;
        this.buffer = new byte[this.bufferSize];
    }

    /**
     * Open a buffered file for reading in a sequence of lines.
     *
     * @param name       Filename to be opened
     * @param mode       Open file with "r" or "rw" modes
     * @param bufferSize Size of the buffer where file contents are read into
     */
    public BufferedRandomAccessFile(String name, String mode, int bufferSize)
            throws IOException {
        super(name, mode);
        // Start at the underlying pointer, so that offset plus buffered byte count stays equal to
        // the real file position.
        this.bufferEndOffset = super.getFilePointer();
        this.bufferSize = bufferSize;
        this.buffer = new byte[this.bufferSize];
    }

    /**
     * Constructor
     *
     * @param file       File to be opened
     * @param mode       Open file with "r" or "rw" modes
     */
    public BufferedRandomAccessFile(File file, String mode)
            throws FileNotFoundException {
        super(file, mode);
        this.bufferSize = DEFAULT_BUFFER_SIZE;
        this.buffer = new byte[this.bufferSize];
    }

    /**
     * Read a line of text from the current buffered position. Each byte is
     * mapped to the char with the same value; a trailing '\r' before '\n'
     * is dropped when the line lies in the buffer.
     *
     * @return string returned as a line of text, or null at end of file
     * @throws IOException occurs if there are problems in reading line from the
     *                     current position in file
     */
    public final String getNextLine() throws IOException {
        String str = null;
        // Refill only once every buffered byte has been consumed.
        if (this.bufferLength - this.bufferPos <= 0) {
            int read = super.read(this.buffer, 0, this.bufferSize);
            if (read >= 0) {
                this.bufferEndOffset += read;
                this.bufferLength = read;
                this.bufferPos = 0;
            }
            if (read < 0) {
                return null;
            }
        }
        int end = -1;
        for (int idx = this.bufferPos; idx < this.bufferLength; ++idx) {
            if (this.buffer[idx] == '\n') {
                end = idx;
                break;
            }
        }
        // No '\n' in the buffered bytes: read byte by byte through read(), which refills across
        // buffer boundaries. A '\r' is not dropped on this path.
        if (end < 0) {
            StringBuffer buf = new StringBuffer(256);
            int c;
            while (true) {
                c = read();
                if (c == -1 || c == '\n') {
                    break;
                }
                buf.append((char) c);
            }
            // Null only when end of file comes before any byte; a last line without '\n' is still
            // returned.
            if (c == -1 && buf.length() == 0) {
                return null;
            }
            return buf.toString();
        }
        // end > 0 keeps end - 1 inside the array.
        if (end > 0 && this.buffer[end - 1] == '\r') {
            // The high-byte constructor with 0 maps each byte to the char of the same value.
            str = new String(this.buffer, 0, this.bufferPos, end - this.bufferPos
                    - 1);
        } else {
            str = new String(this.buffer, 0, this.bufferPos, end
                    - this.bufferPos);
        }
        // Skip past the '\n' so the next call starts on the following line.
        this.bufferPos = end + 1;
        return str;
    }

    /**
     * Reads the next byte and returns it.
     *
     * @return byte data returned for the character that is read, or -1 at
     * end of file
     * @throws IOException occurs if there are problems in reading from the
     *                     current position in file
     */
    @Override
    public final int read() throws IOException {
        if (this.bufferPos >= this.bufferLength) {
            int read = super.read(this.buffer, 0, this.bufferSize);
            if (read >= 0) {
                this.bufferEndOffset += read;
                this.bufferLength = read;
                this.bufferPos = 0;
            }
            if (read < 0) {
                return -1;
            }
        }
        // A read that returned 0 bytes counts as end of file.
        if (this.bufferLength == 0) {
            return -1;
        }
        // The mask gives 0..255, so a 0xFF byte is not confused with -1.
        return this.buffer[this.bufferPos++] & 0xFF;
    }

    /**
     * Sets the current position of the file to the absolute position of arg
     * pos.
     *
     * @param pos Position of the file offset in bytes
     * @throws IOException occurs if there are problems in setting pointer to
     *                     the current position in file
     */
    @Override
    public void seek(long pos) throws IOException {
        // Bytes between pos and the buffer end. For example, bufferEndOffset 8192, bufferLength
        // 4096 and pos 5000 give n 3192 and bufferPos 904, with no I/O.
        int n = (int) (this.bufferEndOffset - pos);
        if (n >= 0 && n <= this.bufferLength) {
            this.bufferPos = this.bufferLength - n;
        } else {
            // The target lies outside the loaded bytes, so drop the buffer and reposition the
            // file.
            super.seek(pos);
            this.bufferLength = 0;
            this.bufferPos = 0;
            this.bufferEndOffset = super.getFilePointer();
        }
    }

    /**
     * Gives the value for the absolute position of the file as a long
     * integer.
     *
     * @return long value of the position offset of the seek pointer, in
     * bytes
     * @throws IOException occurs if there are problems in returning file
     *                     pointer for the current position in file
     */
    @Override
    public long getFilePointer() throws IOException {
        return this.bufferEndOffset - this.bufferLength + this.bufferPos;
    }

    /**
     * Reads up to len bytes of data into the given array.
     *
     * @param b   array the bytes are written into
     * @param off offset in the array where writing starts
     * @param len number of bytes to read
     * @throws IOException occurs if there are problems in reading into the
     *                     buffer
     * @return number of bytes actually read, or -1 if end of file comes before any byte
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Copy directly when all requested bytes are already buffered. Otherwise go byte by byte,
        // returning a short count at end of file.
        if (len <= this.bufferLength - this.bufferPos) {
            System.arraycopy(this.buffer, this.bufferPos, b, off, len);
            this.bufferPos += len;
            return len;
        }
        int i = 0;
        while (i < len) {
            int ch = read();
            if (ch != -1) {
                b[off + i] = (byte) ch;
                i++;
            } else {
                return i == 0 ? -1 : i;
            }
        }
        return len;
    }
}
