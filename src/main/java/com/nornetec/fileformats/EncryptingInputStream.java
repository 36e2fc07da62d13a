package com.nornetec.fileformats;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Applies the .dat byte transform to what is read: every byte is passed through
 * DatFileUtils.encrypt.
 */
class EncryptingInputStream extends FilterInputStream {

    EncryptingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        return b < 0 ? b : DatFileUtils.encrypt(b);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = in.read(buffer, offset, length);
        if (read > 0) {
            DatFileUtils.encrypt(buffer, offset, read);
        }
        return read;
    }
}
