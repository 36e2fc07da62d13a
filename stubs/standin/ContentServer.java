// Stand-in for the content server of the test content installer (written from the project's calls):
// serves manifests and chunks it computes from a folder of content files.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the content server (not part of the app), which chops-service.properties points
 * at. It serves the content in a folder laid out as
 * {@code <root>/<product short name>/<product version>/<dlc name>/<dlc version>/<files>}, e.g.
 * {@code root/test/1.2.3/dlcA/1.0.0/data/a.bin}, computing everything when started:
 * <ul>
 * <li>GET /manifests/versions-&lt;product&gt;: the versions document, one product manifest per
 * product version, its DLCs without files;</li>
 * <li>GET /manifests/product-&lt;product&gt;-&lt;version&gt; and /dlcmanifests/&lt;dlc&gt;_&lt;version&gt;:
 * the manifests, each file with its SHA-256 hash, Base64 SHA-512 checksum and 128 KiB chunks;</li>
 * <li>GET /chunks/&lt;sha-256&gt;: a chunk, gzipped when that makes it shorter (its compressedLength
 * then differs from its length).</li>
 * </ul>
 * JSON comes gzipped as application/json; anything it lacks gets 403. Versions are written as in the
 * keys: four six-digit numbers and the flavor padded with '_'. Start it with start(root) (or main)
 * on 127.0.0.1:18082; stop the returned server when done.
 * <p>
 * It also makes sideload packages: packDlc builds a DLC's package (dlc.manifest, product.manifest
 * and the files), sign signs it with the private key of the classpath resource /sideload-sign.pem
 * (test resources only), writeSideloadArchive puts both in a sideload archive.
 */
public final class ContentServer {

    public static final int PORT = 18082;

    private static final int CHUNK_SIZE = 128 * 1024;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, byte[]> documents = new HashMap<>();
    private final Map<String, byte[]> chunks = new HashMap<>();

    private ContentServer() {
    }

    public static HttpServer start(File root) throws IOException {
        final ContentServer content = new ContentServer();
        content.load(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", content::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]));
        System.out.println("Content server stand-in on 127.0.0.1:" + PORT + " serving " + args[0]);
    }

    /**
     * The package of one DLC version: dlc.manifest and product.manifest first, then the files.
     */
    public static byte[] packDlc(File root, String product, String productVersion, String dlcName, String dlcVersion)
            throws IOException {
        File folder = new File(root, product + "/" + productVersion + "/" + dlcName + "/" + dlcVersion);
        Map<String, byte[]> ignoredChunks = new HashMap<>();
        Map<String, Object> dlcManifest = dlcManifest(folder, dlcName, dlcVersion, true, ignoredChunks);
        Map<String, Object> productManifest = productManifest(product, productVersion, ImmutableList.of(dlcManifest));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("dlc.manifest"));
            zip.write(MAPPER.writeValueAsBytes(dlcManifest));
            zip.putNextEntry(new ZipEntry("product.manifest"));
            zip.write(MAPPER.writeValueAsBytes(productManifest));
            for (String path : listFiles(folder)) {
                zip.putNextEntry(new ZipEntry(path));
                zip.write(Files.readAllBytes(new File(folder, path).toPath()));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * SHA256withRSA signature made with the key of the classpath resource /sideload-sign.pem.
     */
    public static byte[] sign(byte[] data) throws Exception {
        String pem;
        try (InputStream in = ContentServer.class.getResourceAsStream("/sideload-sign.pem")) {
            pem = new String(ByteStreams.toByteArray(in), StandardCharsets.US_ASCII);
        }
        byte[] der = BaseEncoding.base64().decode(pem.replaceAll("-----[A-Z ]+-----|\\s", ""));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    /**
     * A sideload archive holding one package, package.fmpkg, and its signature package.fmpkg.sha.
     */
    public static void writeSideloadArchive(File target, byte[] fmpkg, byte[] signature) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            zip.putNextEntry(new ZipEntry("package.fmpkg"));
            zip.write(fmpkg);
            zip.putNextEntry(new ZipEntry("package.fmpkg.sha"));
            zip.write(signature);
        }
    }

    private void load(File root) throws IOException {
        for (String product : listNames(root)) {
            List<Map<String, Object>> versionsManifests = new ArrayList<>();
            for (String productVersion : listNames(new File(root, product))) {
                List<Map<String, Object>> dlcs = new ArrayList<>();
                List<Map<String, Object>> dlcsWithoutFiles = new ArrayList<>();
                for (String dlcName : listNames(new File(root, product + "/" + productVersion))) {
                    for (String dlcVersion : listNames(new File(root, product + "/" + productVersion + "/" + dlcName))) {
                        File folder = new File(root, product + "/" + productVersion + "/" + dlcName + "/" + dlcVersion);
                        Map<String, Object> dlcManifest = dlcManifest(folder, dlcName, dlcVersion, true, chunks);
                        documents.put("dlcmanifests/" + dlcManifest.get("key"), MAPPER.writeValueAsBytes(dlcManifest));
                        dlcs.add(dlcManifest);
                        dlcsWithoutFiles.add(dlcManifest(folder, dlcName, dlcVersion, false, chunks));
                    }
                }
                Map<String, Object> productManifest = productManifest(product, productVersion, dlcs);
                documents.put("manifests/" + productManifest.get("key"), MAPPER.writeValueAsBytes(productManifest));
                versionsManifests.add(productManifest(product, productVersion, dlcsWithoutFiles));
            }
            Map<String, Object> versions = new LinkedHashMap<>();
            versions.put("key", map("product", product));
            versions.put("manifests", versionsManifests);
            documents.put("manifests/versions-" + product, MAPPER.writeValueAsBytes(versions));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] document = documents.get(path);
            byte[] chunk = path.startsWith("chunks/") ? chunks.get(path.substring("chunks/".length())) : null;
            if (!"GET".equals(exchange.getRequestMethod()) || (document == null && chunk == null)) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            byte[] body;
            if (document != null) {
                body = gzip(document);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            } else {
                body = chunk;
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> productManifest(String product, String productVersion, List<Map<String, Object>> dlcs) {
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("key", "product-" + product + "-" + encodeVersion(productVersion));
        manifest.put("dlcs", dlcs);
        manifest.put("chainedDlcs", ImmutableList.of());
        manifest.put("changeNotes", "");
        return manifest;
    }

    /**
     * Puts the stored form of every chunk into chunkStore.
     */
    private static Map<String, Object> dlcManifest(File folder, String dlcName, String dlcVersion, boolean withFiles,
                                                   Map<String, byte[]> chunkStore) throws IOException {
        Map<String, Object> manifest = new LinkedHashMap<>();
        manifest.put("key", dlcName + "_" + encodeVersion(dlcVersion));
        manifest.put("flags", ImmutableList.of());
        if (withFiles) {
            List<Map<String, Object>> files = new ArrayList<>();
            for (String path : listFiles(folder)) {
                byte[] data = Files.readAllBytes(new File(folder, path).toPath());
                List<Map<String, Object>> fileChunks = new ArrayList<>();
                for (int offset = 0; offset < data.length; offset += CHUNK_SIZE) {
                    byte[] piece = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK_SIZE));
                    String hash = Hashing.sha256().hashBytes(piece).toString();
                    byte[] gzipped = gzip(piece);
                    byte[] stored = gzipped.length < piece.length ? gzipped : piece;
                    chunkStore.put(hash, stored);
                    fileChunks.add(map("hash", hash, "length", piece.length, "compressedLength", stored.length));
                }
                Map<String, Object> file = map("path", path, "hash", Hashing.sha256().hashBytes(data).toString());
                file.put("chunks", fileChunks);
                file.put("checksum", BaseEncoding.base64().encode(Hashing.sha512().hashBytes(data).asBytes()));
                files.add(file);
            }
            manifest.put("chopsFiles", files);
        }
        manifest.put("localizations", ImmutableList.of());
        manifest.put("chainedDlcs", ImmutableList.of());
        return manifest;
    }

    /**
     * "1.2.3" is 000001_000002_000003_000000_______, "1.2.3.4 s64" is 000001_000002_000003_000004____s64.
     */
    private static String encodeVersion(String version) {
        String[] numbersAndFlavor = version.trim().split("\\s+");
        String[] numbers = numbersAndFlavor[0].split("\\.");
        int[] parts = new int[4];
        for (int i = 0; i < numbers.length; i++) {
            parts[i] = Integer.parseInt(numbers[i]);
        }
        String flavor = numbersAndFlavor.length > 1 ? numbersAndFlavor[1] : "";
        return String.format(Locale.ROOT, "%06d_%06d_%06d_%06d_%6s", parts[0], parts[1], parts[2], parts[3], flavor).replace(' ', '_');
    }

    private static List<String> listNames(File folder) {
        String[] names = folder.list();
        List<String> result = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (new File(folder, name).isDirectory()) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    /**
     * Paths relative to the folder, '/'-separated, sorted.
     */
    private static List<String> listFiles(File folder) throws IOException {
        List<String> result = new ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(folder.toPath())) {
            paths.filter(Files::isRegularFile).forEach(p -> result.add(folder.toPath().relativize(p).toString().replace(File.separatorChar, '/')));
        }
        result.sort(null);
        return result;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
