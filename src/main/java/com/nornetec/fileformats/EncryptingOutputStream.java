package com.nornetec.fileformats;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Applies the .dat byte transform to what is written, leaving the caller's buffer as it was.
 */
class EncryptingOutputStream extends FilterOutputStream {

    EncryptingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(DatFileUtils.encrypt(b & 0xFF));
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, offset, copy, 0, length);
        DatFileUtils.encrypt(copy, 0, length);
        out.write(copy, 0, length);
    }
}
