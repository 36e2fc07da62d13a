/*
 * Sends one local file to a URI as a single multipart/form-data POST part named "upfile" and keeps
 * the server's status code and message. Call upload() first; the two getters only report what the
 * most recent upload() stored. Before any upload has received a response, they return 0 and null.
 * All streams and the connection are opened, used and released inside upload(), so nothing stays
 * open between calls.
 */
package com.nornetec.flamenco.controller.results.file;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostFileUpload {
    private static final Logger logger = LoggerFactory.getLogger(PostFileUpload.class);

    private File filePath;
    private URI serverUrl;

    private int serverResponseCode;
    private String serverResponseMessage;

    /**
     * Caps each read from the file at 1 MiB (1048576 bytes), so large files are streamed in chunks
     * rather than loaded whole.
     */
    private static final int MAX_BUFFER_SIZE = 1024 * 1024;

    public PostFileUpload(File filePath, URI serverUrl) {
        this.filePath = filePath;
        this.serverUrl = serverUrl;
    }

    /**
     * Returns true whenever the server sent back any status line, including 4xx or 5xx codes,
     * because the code is only logged and stored, not checked. It returns false only when an
     * exception is thrown.
     */
    public boolean upload() {
        logger.debug("Uploading " + filePath + " to " + serverUrl);

        FileInputStream inputStream = null;
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            connection = (HttpURLConnection) serverUrl.toURL().openConnection();

            //define useful settings of connection
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary declared here must match the "*****" delimiter written into the body
            // below, or the server cannot split the parts.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");

            //adding file to output stream
            outputStream = new DataOutputStream(connection.getOutputStream());
            //indicate that we are now sending file
            String boundaryString = "--*****\r\n";
            //boundary of the file
            String boundary = "*****";
            // Opens the single part with "--" followed by the boundary and CRLF.
            outputStream.writeBytes(boundaryString);

            //send header for current file
            outputStream.writeBytes("Content-Disposition: form-data; name=\"upfile\";filename=\"" + filePath + "\"" + "\r\n");
            // The empty CRLF line ends the part headers, and the raw file bytes follow directly.
            outputStream.writeBytes("\r\n");

            int bytesAvailable = inputStream.available();
            // The buffer is sized once from available(). A 300 KB file gets a 300 KB buffer, and a
            // 5 MB file gets a 1 MiB buffer. For an empty file the buffer has length 0, the read
            // returns 0, and an empty part is sent.
            int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);

            //create buffer for reading file
            byte[] buffer = new byte[bufferSize];
            //read file to buffer
            int bytesRead = inputStream.read(buffer, 0, bufferSize);

            // The loop ends when read returns 0 (nothing requested) or -1 (end of file).
            while (bytesRead > 0) {
                //writing file's content to output stream
                outputStream.write(buffer, 0, bytesRead);
                bytesAvailable = inputStream.available();
                // Re-asking available() each round makes the last read request just the remaining
                // bytes, and 0 remaining ends the loop on the next check.
                bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                bytesRead = inputStream.read(buffer, 0, bufferSize);
            }

            // CRLF ends the file content before the closing delimiter "--*****--", which marks the
            // end of the multipart body.
            outputStream.writeBytes("\r\n");
            //Writing dividing string to output stream
            outputStream.writeBytes("--" + boundary + "--" + "\r\n");

            // Reading the response code completes the request and blocks until the server answers.
            serverResponseCode = connection.getResponseCode();
            serverResponseMessage = connection.getResponseMessage();
            logger.debug("Server response code: {}", String.valueOf(serverResponseCode));
            logger.debug("Server response message: {}", serverResponseMessage);

            // These streams are closed again in the finally block; closeQuietly absorbs any error
            // from the repeated close.
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            return true;
        } catch (Exception ex) {
            //If errors occurred while opening the file, sending it or reading the response
            logger.debug(ex.getMessage(), ex);
            // The exception is logged at debug level only, and the response fields keep whatever
            // values they held before.
            return false;
        } finally {
            // Runs on success and failure alike, so the file handle and connection are released
            // even when writing or reading the response fails.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Accepts null, since upload() may fail before a stream is created, and logs instead of
     * rethrowing a failure to close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            logger.debug(e.getMessage(), e);
        }
    }

    public String getServerResponseMessage() {
        return serverResponseMessage;
    }

    public int getServerResponseCode() {
        return serverResponseCode;
    }
}
