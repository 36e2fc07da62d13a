/*
 * Turns a string into an in-memory InputStream of its UTF-8 bytes; a null string fails.
 */
package org.slf4j.impl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers of the log backend.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static InputStream stringToInputStream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
