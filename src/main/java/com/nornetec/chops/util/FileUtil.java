/*
 * Small file helpers. They turn a file's absolute path into a path relative to a root with
 * normalized separators, close an input stream with an unchecked failure, and probe free space by
 * writing a temp file.
 */
package com.nornetec.chops.util;

import com.nornetec.chops.constants.ChopsConstants;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {

    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    private static final String SYSTEM_SEPARATOR = System.getProperty("file.separator");

    public static String getNormalizedPathWithoutPrefix(final File rootFile, final File file) {
        final String rootPath = rootFile.getAbsolutePath();
        final String path = file.getAbsolutePath();
        // Equal paths are rejected, because the relative path would be empty.
        Preconditions.checkArgument(!rootPath.equals(path), "Base and sub files must not be same. Base file: " + rootFile);
        Preconditions.checkArgument(path.startsWith(rootPath), path + " does not start with base path " + rootPath);
        // Example: root /data/in and file /data/in/a/b.txt leave the suffix /a/b.txt; its first
        // character is dropped on return.
        String subpath = normalizeFileSeparators(path.substring(rootPath.length()));
        if (rootFile.exists() && rootFile.isDirectory()) {
            Preconditions.checkArgument(subpath.startsWith("/"), "Base file should be a folder. Base file: " + rootFile);
        }
        return subpath.substring(1); // remove the leading slash
    }

    private static String normalizeFileSeparators(final String path) {
        return path.replace(SYSTEM_SEPARATOR, ChopsConstants.FILE_SEPARATOR);
    }

    /**
     * Accepts null, so it can run in a finally block even when the stream was never opened; a
     * close failure is rethrown unchecked.
     */
    public static void closeFileInputStream(final FileInputStream fis) {
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (final IOException e) {
            throw new RuntimeException("Closing file", e);
        }
    }

    public static long getFreeSpaceInDirectory(final File directory) {
        try {
            // The temp file shows the directory is writable. If it cannot be created the method
            // returns 0, and a failed delete only logs a warning.
            final File tempFile = File.createTempFile("freespacetest", ".tmp", directory);
            final long freeSpace = tempFile.getUsableSpace();
            if (!tempFile.delete()) {
                log.warn("Failed to delete temp file in directory " + directory);
            }
            return freeSpace;
        } catch (final IOException e) {
            log.warn("Trying to create temp file in directory " + directory, e);
        }
        return 0;
    }

}
