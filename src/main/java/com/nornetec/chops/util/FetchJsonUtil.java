/*
 * Downloads a URL that must serve gzip-compressed JSON and returns the decompressed body. The
 * response must have the content type "application/json" and the encoding "gzip", compared
 * exactly, or an IllegalStateException is thrown; a content type carrying a charset parameter is
 * therefore rejected. An IOException whose message mentions HTTP 403 is logged and turned into
 * null, and every other IOException is rethrown unchecked.
 */
package com.nornetec.chops.util;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FetchJsonUtil {

    private static final Logger log = LoggerFactory.getLogger(FetchJsonUtil.class);

    public static byte[] fetchJsonBytes(String urlString, int amount, TimeUnit unit) {
        InputStream in = null;
        InputStream gin = null;
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            // The same duration bounds both connecting and each read.
            connection.setConnectTimeout((int) unit.toMillis(amount));
            connection.setReadTimeout((int) unit.toMillis(amount));
            connection.setRequestProperty("Accept-Encoding", "gzip");
            in = connection.getInputStream();
            // GZIPInputStream reads the gzip header in its constructor, so a body that is not gzip
            // fails here with an IOException, before the header checks below.
            gin = new GZIPInputStream(in);
            String contentType = connection.getContentType();
            String contentEncoding = connection.getContentEncoding();
            if (!contentType.equals("application/json")) {
                throw new IllegalStateException("Wrong content type " + contentType + " expected " +
                        "application/json in url " + urlString);
            }
            if (!contentEncoding.equals("gzip")) {
                throw new IllegalStateException("Wrong encoding type " + contentEncoding + " expected " +
                        "gzip encoding in url " + urlString);
            }
            return ByteStreams.toByteArray(gin);
        } catch (IOException e) {
            // The 403 case is recognised only by the text of the exception message.
            if (e.getMessage() == null || !e.getMessage().contains("Server returned HTTP response code: 403")) {
                throw new RuntimeException(e);
            } else {
                log.error("Gzipped JSON data not found in the cloud: " + urlString);
                return null;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (gin != null) {
                try {
                    gin.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
