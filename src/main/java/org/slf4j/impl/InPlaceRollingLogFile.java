package org.slf4j.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The app's log file: INFO and above from every logger (see {@link StaticLoggerBinder}) go into one
 * file of bounded size in a folder the app chooses. When the file grows past {@link #MAX_BYTES}, its
 * newer half is moved to its start, in place, so the file keeps the latest lines.
 */
public final class InPlaceRollingLogFile {

    static final String FILE_NAME = "product-info-level.log";
    static final long MAX_BYTES = 512 * 1024;

    private static File file;

    private InPlaceRollingLogFile() {
    }

    public static synchronized void setInPlaceRollingLogFileLocation(File folder) {
        folder.mkdirs();
        file = new File(folder, FILE_NAME);
    }

    /**
     * The log so far; empty when no location is set or nothing was logged.
     */
    public static synchronized InputStream getInPlaceRollingLogFileInputStream() throws IOException {
        if (file == null || !file.exists()) {
            return new ByteArrayInputStream(new byte[0]);
        }
        return new FileInputStream(file);
    }

    static synchronized void append(String line) {
        if (file == null) {
            System.err.println(line);
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            if (raf.length() > MAX_BYTES) {
                byte[] newer = new byte[(int) (raf.length() / 2)];
                raf.seek(raf.length() - newer.length);
                raf.readFully(newer);
                raf.seek(0);
                raf.write(newer);
                raf.setLength(newer.length);
            }
            raf.seek(raf.length());
            raf.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println(line);
        }
    }
}
