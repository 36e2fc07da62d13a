// Stand-in for the scores server's result receiver (written from the project's calls): takes uploaded result packages and checks them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the scores server's receiver (not part of the app), which the strings
 * flm_submit_url and flm_submit_url_dev point at. ResultServiceImpl's PostFileUpload sends a result
 * as a multipart/form-data POST to /receiver/&lt;product short name&gt; with the file in the part
 * "upfile". The upload is taken when that part is a result package: a zip holding the entries
 * Arielle.xml (a well-formed XML document, the run state) and Result.xml, which every result
 * package has. A taken upload gets 200 and is listed in {@link #RECEIVED} as
 * "&lt;product&gt;: &lt;entry names&gt;"; anything else gets 400. The app reads only the status.
 * Start it with start() (or main) on 127.0.0.1:18084; stop the returned server when done.
 */
public final class ScoresServer {

    public static final int PORT = 18084;

    /** The uploads taken so far, oldest first. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private ScoresServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/receiver/", ScoresServer::receive);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Scores server stand-in on http://127.0.0.1:" + PORT + "/receiver/");
    }

    private static void receive(HttpExchange exchange) throws IOException {
        String product = exchange.getRequestURI().getPath().substring("/receiver/".length());
        byte[] request = exchange.getRequestBody().readAllBytes();
        List<String> entries = null;
        if ("POST".equals(exchange.getRequestMethod()) && !product.isEmpty()) {
            byte[] upload = uploadedFile(exchange.getRequestHeaders().getFirst("Content-Type"), request);
            if (upload != null) {
                entries = resultPackageEntries(upload);
            }
        }
        if (entries != null) {
            String received = product + ": " + String.join(", ", entries);
            RECEIVED.add(received);
            System.out.println("Scores server stand-in took " + received);
        }
        byte[] body = (entries != null ? "OK" : "not a result package").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(entries != null ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The content of the form part named "upfile", or null when there is none. */
    private static byte[] uploadedFile(String contentType, byte[] request) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).trim();
        // ISO-8859-1 maps every byte to one char, so positions in the text are positions in bytes.
        String text = new String(request, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(delimiter);
        while (part >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", part);
            int next = text.indexOf("\r\n" + delimiter, part + delimiter.length());
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return null;
            }
            if (text.substring(part, headersEnd).contains("name=\"upfile\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            part = next + 2;
        }
        return null;
    }

    /** The entry names of a result package, or null when the bytes are not one. */
    private static List<String> resultPackageEntries(byte[] zip) {
        List<String> names = new ArrayList<>();
        boolean runStateReadable = false;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                names.add(entry.getName());
                if (entry.getName().equals("Arielle.xml")) {
                    byte[] xml = in.readAllBytes();
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
                    runStateReadable = true;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return runStateReadable && names.contains("Result.xml") ? names : null;
    }
}
