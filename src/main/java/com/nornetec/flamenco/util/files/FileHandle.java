package com.nornetec.flamenco.util.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A file that {@link Files} hands out; reads fail with a RuntimeException naming the file.
 */
public class FileHandle {
    private final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public String readString() {
        return readString(StandardCharsets.UTF_8.name());
    }

    public String readString(String charset) {
        try {
            return com.google.common.io.Files.asCharSource(file, Charset.forName(charset)).read();
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + file, e);
        }
    }
}
