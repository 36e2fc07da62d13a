// Stand-in for the device-data server and its inbox (written from the project's calls): answers computed from devices.json.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device-data server (not part of the app): the server behind FlamencoService
 * (strings flm_base_url_live/debug), its inbox behind DibbsService (flm_base_url_dibbs, path
 * /dibbs/) and the device images (flm_base_url_images, path /images/). Every answer is computed from
 * the devices, tests and benchmark runs of the data file stubs/standin/devices.json (read from the
 * working directory): a result is the mean of its runs, the "ALL" OS version joins a device's runs
 * of every version, ranks order the devices by score, distributions count runs per score bucket,
 * market performances average the devices released in a quarter. Tests go by Java constant name,
 * result lists by the id "TEST|OS type|OS version". Reports of unrecognised devices are kept and
 * printed. Start it with start() (or main) on 127.0.0.1:18083; stop the returned server when done.
 */
public final class DeviceDataServer {

    public static final int PORT = 18083;
    public static final String DATA_FILE = "stubs/standin/devices.json";

    private static final String ALL = "ALL";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** One device's runs of one test on one OS type and version (or "ALL" versions). */
    private static final class Result {
        final JsonNode device;
        final String test;
        final String os;
        final String version;
        final List<double[]> runs = new ArrayList<>();

        Result(JsonNode device, String test, String os, String version) {
            this.device = device;
            this.test = test;
            this.os = os;
            this.version = version;
        }

        int id() {
            return device.get("id").asInt();
        }

        double mean(int column) {
            return runs.stream().mapToDouble(run -> run[column]).average().orElse(0);
        }

        int overall() {
            return (int) Math.round(mean(0));
        }
    }

    private final JsonNode data;
    private final Map<String, JsonNode> tests = new LinkedHashMap<>();
    private final List<Result> results = new ArrayList<>();
    private final List<String> unrecognizedDeviceReports = new CopyOnWriteArrayList<>();

    private DeviceDataServer(JsonNode data) {
        this.data = data;
        for (JsonNode test : data.get("tests")) {
            tests.put(test.get("id").asText(), test);
        }
        for (JsonNode device : data.get("devices")) {
            Map<String, Result> all = new LinkedHashMap<>();
            for (JsonNode entry : device.get("results")) {
                Result result = new Result(device, entry.get("test").asText(), entry.get("os").asText(), entry.get("osVersion").asText());
                Result joined = all.computeIfAbsent(result.test + "|" + result.os, k -> new Result(device, result.test, result.os, ALL));
                for (JsonNode run : entry.get("runs")) {
                    double[] values = new double[run.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = run.get(i).asDouble();
                    }
                    result.runs.add(values);
                    joined.runs.add(values);
                }
                results.add(result);
            }
            results.addAll(all.values());
        }
    }

    public static HttpServer start() throws IOException {
        DeviceDataServer standIn = new DeviceDataServer(MAPPER.readTree(new File(DATA_FILE)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", standIn::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Device-data server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json";
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path[0].equals("images")) {
                body = image(path[path.length - 1]);
                contentType = "image/png";
            } else if (path[0].equals("dibbs")) {
                JsonNode answer = receiveReport(exchange);
                status = answer == null ? 400 : 200;
                body = MAPPER.writeValueAsBytes(answer == null ? MAPPER.createObjectNode() : answer);
            } else {
                JsonNode answer = answer(path, query);
                status = answer == null ? 404 : 200;
                body = MAPPER.writeValueAsBytes(answer == null ? MAPPER.createObjectNode() : answer);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = ("{\"error\":" + MAPPER.writeValueAsString(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a GET of the device-data API, or null when there is none (404). */
    private JsonNode answer(String[] path, Map<String, List<String>> query) {
        String route = String.join("/", path);
        switch (route) {
            case "db/timestamp":
                return MAPPER.createObjectNode().put("timestamp", Instant.parse(data.get("updated").asText()).toEpochMilli());
            case "devices/minimal":
                return array(devices().stream().map(this::minimalDevice));
            case "devices/metadata":
                return metadata();
            case "devices":
                return array(ints(query.get("id")).stream().map(this::device).filter(d -> d != null).map(this::fullDevice));
            case "device/find":
                return findDevice(query);
            case "device/find/pairs2":
            case "device/find/pairs3":
                String like = first(query, "like").toLowerCase(Locale.ROOT);
                return array(devices().stream()
                        .filter(d -> keys(d, path[2].equals("pairs3")).stream().anyMatch(k -> k.startsWith(like)))
                        .map(this::fullDevice));
            case "result/list":
                return resultList(first(query, "id"));
            case "result/lists":
                return array(query.getOrDefault("id", new ArrayList<>()).stream().map(this::resultList));
            case "result/devices":
                return array(ints(query.get("id")).stream().filter(id -> device(id) != null).map(this::resultsOfDevice));
            case "market":
                return array(tests.keySet().stream().map(this::marketPerformances));
            default:
                break;
        }
        if (path.length == 2 && path[0].equals("device")) {
            JsonNode device = device(Integer.parseInt(path[1]));
            return device == null ? null : fullDevice(device);
        } else if (path.length == 3 && route.startsWith("result/device/")) {
            int id = Integer.parseInt(path[2]);
            return device(id) == null ? null : resultsOfDevice(id);
        } else if (path.length == 3 && route.startsWith("distribution/test/") && tests.containsKey(path[2])) {
            return testDistribution(path[2]);
        } else if (path.length == 5 && route.startsWith("distribution/test/") && path[3].equals("device")) {
            int id = Integer.parseInt(path[4]);
            return device(id) == null || !tests.containsKey(path[2]) ? null : deviceDistribution(path[2], id);
        } else if (path.length == 3 && route.startsWith("distribution/device/")) {
            int id = Integer.parseInt(path[2]);
            return device(id) == null ? null : array(tests.keySet().stream()
                    .filter(test -> runsOf(test, id).size() > 0)
                    .map(test -> deviceDistribution(test, id)));
        } else if (path.length == 3 && route.startsWith("distribution/popular/") && tests.containsKey(path[2])) {
            return popularDevicesDistributions(path[2]);
        } else if (path.length == 2 && path[0].equals("market") && tests.containsKey(path[1])) {
            return marketPerformances(path[1]);
        }
        return null;
    }

    // ---- devices

    private List<JsonNode> devices() {
        List<JsonNode> list = new ArrayList<>();
        data.get("devices").forEach(list::add);
        return list;
    }

    private JsonNode device(int id) {
        return devices().stream().filter(d -> d.get("id").asInt() == id).findFirst().orElse(null);
    }

    /** The device's brand/model keys: brand|model|manufacturer|device, with |cpu for the long form. */
    private static List<String> keys(JsonNode device, boolean withCpu) {
        String key = String.join("|", device.get("brand").asText(), device.get("model").asText(),
                device.get("manufacturer").asText(), device.get("device").asText()).toLowerCase(Locale.ROOT);
        return Arrays.asList(withCpu ? key + "|" + device.get("cpu").asText().toLowerCase(Locale.ROOT) : key);
    }

    private ObjectNode minimalDevice(JsonNode device) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("id", device.get("id").asInt());
        node.put("name", device.get("name").asText());
        node.put("imageUrl", "images/" + device.get("id").asInt() + ".png");
        node.put("type", device.get("type").asText());
        return node;
    }

    private ObjectNode fullDevice(JsonNode device) {
        ObjectNode node = minimalDevice(device);
        node.set("data", device.get("data"));
        node.put("cpu", device.get("cpu").asText());
        node.put("gpu", device.get("gpu").asText());
        node.put("chipset", device.get("chipset").asText());
        node.put("popularity", results.stream().filter(r -> r.device == device && !r.version.equals(ALL)).mapToInt(r -> r.runs.size()).sum());
        node.set("brandModelPairs2", MAPPER.valueToTree(keys(device, false)));
        node.set("brandModelPairs3", MAPPER.valueToTree(keys(device, true)));
        return node;
    }

    /**
     * The devices matching this one's build details: by the long key with either CPU name, else by
     * brand, model, manufacturer and device, else by brand and model alone.
     */
    private JsonNode findDevice(Map<String, List<String>> query) {
        String key = String.join("|", first(query, "brand"), first(query, "model"), first(query, "manufacturer"),
                first(query, "device")).toLowerCase(Locale.ROOT);
        Set<String> longKeys = new LinkedHashSet<>();
        for (String cpu : Arrays.asList(first(query, "cpu"), first(query, "cpu2"))) {
            if (!cpu.isEmpty()) {
                longKeys.add(key + "|" + cpu.toLowerCase(Locale.ROOT));
            }
        }
        String brandModel = (first(query, "brand") + "|" + first(query, "model") + "|").toLowerCase(Locale.ROOT);
        List<JsonNode> found = devices().stream().filter(d -> longKeys.contains(keys(d, true).get(0))).collect(Collectors.toList());
        if (found.isEmpty()) {
            found = devices().stream().filter(d -> keys(d, false).get(0).equals(key)).collect(Collectors.toList());
        }
        if (found.isEmpty()) {
            found = devices().stream().filter(d -> keys(d, false).get(0).startsWith(brandModel)).collect(Collectors.toList());
        }
        return array(found.stream().map(this::fullDevice));
    }

    // ---- results

    private List<Result> resultsOf(String test, String os, String version) {
        return results.stream().filter(r -> r.test.equals(test) && r.os.equals(os) && r.version.equals(version))
                .sorted(Comparator.comparingInt(Result::overall).reversed()).collect(Collectors.toList());
    }

    private ArrayNode subScores(Result result) {
        ArrayNode subScores = MAPPER.createArrayNode();
        JsonNode types = tests.get(result.test).get("resultTypes");
        for (int i = 1; i < types.size(); i++) {
            subScores.addObject().put("resultType", types.get(i).asText()).put("score", Math.round(result.mean(i) * 100) / 100.0);
        }
        return subScores;
    }

    private boolean capped(Result result) {
        long cap = tests.get(result.test).get("scoreCap").asLong();
        return cap > 0 && result.overall() >= cap;
    }

    /** All devices' results for the id "TEST|OS type|OS version", best first. */
    private JsonNode resultList(String id) {
        String[] parts = id.split("\\|", 3);
        ObjectNode node = MAPPER.createObjectNode().put("id", id);
        ArrayNode list = node.putArray("results");
        for (Result result : resultsOf(parts[0], parts[1], parts[2])) {
            ObjectNode item = list.addObject();
            item.put("deviceId", result.id());
            item.put("overallScore", result.overall());
            item.put("capped", capped(result));
            item.set("subScores", subScores(result));
        }
        return node;
    }

    /** Every result of the device, each with its rank among all devices and among those of its type. */
    private JsonNode resultsOfDevice(int id) {
        ObjectNode node = MAPPER.createObjectNode().put("id", id);
        ArrayNode list = node.putArray("results");
        for (Result result : results) {
            if (result.id() != id) {
                continue;
            }
            List<Result> ranking = resultsOf(result.test, result.os, result.version);
            List<Result> category = ranking.stream()
                    .filter(r -> r.device.get("type").equals(result.device.get("type"))).collect(Collectors.toList());
            ObjectNode item = list.addObject();
            item.put("testAndPresetType", result.test);
            item.put("osType", result.os);
            item.put("osVersion", result.version);
            item.put("overallScore", result.overall());
            item.put("capped", capped(result));
            item.put("rankOverall", ranking.indexOf(result) + 1);
            item.put("rankInCategory", category.indexOf(result) + 1);
            item.set("subScores", subScores(result));
        }
        return node;
    }

    /**
     * A reference score for every test, OS type and OS version (and "ALL" versions): best and mean
     * device score, the test's cap, and the number of runs by device type.
     */
    private JsonNode metadata() {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("timestamp", data.get("updated").asText().substring(0, 16));
        ArrayNode referenceScores = node.putArray("referenceScores");
        Set<String> groups = new LinkedHashSet<>();
        for (Result result : results) {
            groups.add(result.test + "|" + result.os + "|" + result.version);
        }
        int runCount = 0;
        for (String group : groups) {
            String[] parts = group.split("\\|");
            List<Result> ranking = resultsOf(parts[0], parts[1], parts[2]);
            ObjectNode ref = referenceScores.addObject();
            ref.put("testAndPresetType", parts[0]);
            ref.put("osType", parts[1]);
            ref.put("osVersion", parts[2]);
            ref.put("scoreMax", ranking.get(0).overall());
            ref.put("scoreAverage", Math.round(ranking.stream().mapToInt(Result::overall).average().orElse(0)));
            ref.put("scoreCap", tests.get(parts[0]).get("scoreCap").asLong());
            ref.put("resultCount", runs(ranking, null));
            ref.put("resultCountPhones", runs(ranking, "PHONE"));
            ref.put("resultCountTablet", runs(ranking, "TABLET"));
            ref.put("resultCountOthers", runs(ranking, "OTHER"));
            if (!parts[2].equals(ALL)) {
                runCount += runs(ranking, null);
            }
        }
        node.put("resultCount", runCount);
        node.put("totalResultCount", runCount);
        return node;
    }

    private static int runs(List<Result> results, String deviceType) {
        return results.stream().filter(r -> deviceType == null || r.device.get("type").asText().equals(deviceType))
                .mapToInt(r -> r.runs.size()).sum();
    }

    // ---- distributions and market performances

    private List<double[]> runsOf(String test, int deviceId) {
        List<double[]> runs = new ArrayList<>();
        results.stream().filter(r -> r.test.equals(test) && !r.version.equals(ALL) && (deviceId < 0 || r.id() == deviceId))
                .forEach(r -> runs.addAll(r.runs));
        return runs;
    }

    /** The number of runs per bucket, each point at its bucket's centre, from the lowest bucket to the highest. */
    private ObjectNode distribution(String test, List<double[]> runs) {
        int bucketSize = tests.get(test).get("bucketSize").asInt();
        Map<Integer, Integer> counts = new HashMap<>();
        for (double[] run : runs) {
            counts.merge((int) Math.floor(run[0] / bucketSize), 1, Integer::sum);
        }
        ObjectNode node = MAPPER.createObjectNode().put("bucketSize", bucketSize);
        ArrayNode values = node.putArray("values");
        if (!counts.isEmpty()) {
            for (int bucket = counts.keySet().stream().min(Integer::compare).get(); bucket <= counts.keySet().stream().max(Integer::compare).get(); bucket++) {
                values.addObject().put("score", bucket * bucketSize + bucketSize / 2).put("amount", counts.getOrDefault(bucket, 0));
            }
        }
        return node;
    }

    private JsonNode testDistribution(String test) {
        return distribution(test, runsOf(test, -1)).put("testAndPresetType", test);
    }

    private ObjectNode deviceDistribution(String test, int deviceId) {
        return distribution(test, runsOf(test, deviceId)).put("id", test + "|" + deviceId).put("deviceId", deviceId).put("test", test);
    }

    /** The five devices with the most runs of the test, with their distributions. */
    private JsonNode popularDevicesDistributions(String test) {
        List<JsonNode> popular = devices().stream().filter(d -> runsOf(test, d.get("id").asInt()).size() > 0)
                .sorted(Comparator.comparingInt((JsonNode d) -> runsOf(test, d.get("id").asInt()).size()).reversed())
                .limit(5).collect(Collectors.toList());
        ObjectNode node = MAPPER.createObjectNode().put("test", test);
        node.set("devices", array(popular.stream().map(this::fullDevice)));
        node.set("distributions", array(popular.stream().map(d -> deviceDistribution(test, d.get("id").asInt()))));
        return node;
    }

    /** For every quarter in which devices with runs of the test came out: the mean of those devices' scores, per result type. */
    private JsonNode marketPerformances(String test) {
        ObjectNode node = MAPPER.createObjectNode().put("id", test);
        JsonNode types = tests.get(test).get("resultTypes");
        node.set("resultTypes", types);
        Map<String, List<List<double[]>>> byQuarter = new LinkedHashMap<>();
        for (JsonNode device : devices()) {
            List<double[]> runs = runsOf(test, device.get("id").asInt());
            if (!runs.isEmpty()) {
                byQuarter.computeIfAbsent(device.get("released").get(0).asInt() + "|" + device.get("released").get(1).asInt(),
                        k -> new ArrayList<>()).add(runs);
            }
        }
        ArrayNode values = node.putArray("values");
        for (Map.Entry<String, List<List<double[]>>> quarter : byQuarter.entrySet()) {
            String[] yearAndQuarter = quarter.getKey().split("\\|");
            ObjectNode value = values.addObject().put("year", Integer.parseInt(yearAndQuarter[0])).put("quarter", Integer.parseInt(yearAndQuarter[1]));
            ArrayNode means = value.putArray("results");
            for (int i = 0; i < types.size(); i++) {
                final int column = i;
                means.add(quarter.getValue().stream()
                        .mapToDouble(runs -> runs.stream().mapToDouble(run -> run[column]).average().orElse(0)).average().orElse(0));
            }
        }
        return node;
    }

    // ---- the inbox and the images

    /**
     * Keeps a multipart report of an unrecognised device (parts brand, model, device, manufacturer,
     * cpu, message). Null when it is not one (no non-empty message).
     */
    private JsonNode receiveReport(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || contentType == null || !contentType.contains("boundary=")
                || !exchange.getRequestURI().getPath().equals("/dibbs/device/unrecognized")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parts = new LinkedHashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\r\n\r\n");
            if (nameAt >= 0 && valueAt > nameAt) {
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(valueAt + 4);
                parts.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        if (parts.getOrDefault("message", "").trim().isEmpty()) {
            return null;
        }
        String report = parts.toString();
        unrecognizedDeviceReports.add(report);
        System.out.println("Unrecognised device reported: " + report);
        return MAPPER.createObjectNode().put("received", unrecognizedDeviceReports.size());
    }

    /** A device picture: a rounded screen in a colour of its own, from the image's name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRoundRect(24, 6, 48, 84, 12, 12);
        g.setColor(Color.DARK_GRAY);
        g.fillRect(28, 14, 40, 66);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers

    private static ArrayNode array(java.util.stream.Stream<? extends JsonNode> nodes) {
        ArrayNode array = MAPPER.createArrayNode();
        nodes.forEach(array::add);
        return array;
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static List<Integer> ints(List<String> values) {
        return values == null ? new ArrayList<>() : values.stream().map(Integer::parseInt).collect(Collectors.toList());
    }
}
