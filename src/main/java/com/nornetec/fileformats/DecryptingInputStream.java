/*
 * Decodes .dat data as it is read, through both read forms, so callers see plain bytes; it is the
 * reading counterpart of this package's encrypting streams.
 */
package com.nornetec.fileformats;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the .dat byte transform back: every byte read is passed through DatFileUtils.decrypt.
 */
class DecryptingInputStream extends FilterInputStream {

    DecryptingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // End of stream (-1) passes through as it is; only real byte values 0 to 255 are decoded.
        return b < 0 ? b : DatFileUtils.decrypt(b);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = in.read(buffer, offset, length);
        // Only the bytes actually read are decoded in place; -1 or 0 leaves the buffer alone.
        if (read > 0) {
            DatFileUtils.decrypt(buffer, offset, read);
        }
        return read;
    }
}
