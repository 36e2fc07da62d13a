// Stand-in for the licence server (written from the project's calls): refuses every activation.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the licence server (not part of the app): the server that LicenseService talks to,
 * which the string flm_base_url_license points at. It refuses every activation. A POST to
 * /activate with the form fields product, key_hash and hardware_id gets 200 and a
 * LicenseActivationResponse with activation_status ERROR; any other request to /activate gets
 * 400. Start it with start() (or main) on 127.0.0.1:18081; stop the returned server when done.
 */
public final class LicenseServer {

    public static final int PORT = 18081;

    private static final String REFUSAL =
            "{\"activation_status\":\"ERROR\",\"activation_id\":null,\"expiration_date\":null,\"remaining_activation_count\":0}";

    private LicenseServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/activate", LicenseServer::activate);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("License server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    private static void activate(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        boolean activation = "POST".equals(exchange.getRequestMethod())
                && !form.getOrDefault("product", "").isEmpty()
                && !form.getOrDefault("key_hash", "").isEmpty()
                && !form.getOrDefault("hardware_id", "").isEmpty();
        byte[] body = (activation ? REFUSAL : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(activation ? 200 : 400, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
