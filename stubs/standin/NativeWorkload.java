// Stand-in for the native workload engines and their NativeActivity (written from the project's calls):
// the renderer and its native libraries are not rebuilt here. It draws frames into a frame buffer for
// the settings' duration and reports the frames it drew, in the result forms the workload activities read.
package standin;

import android.content.Intent;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.model.types.internal.Unit;
import com.nornetec.arielle.util.XmlUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One run of a native workload, as the engine would do it: from the settings (an XML
 * {@code <settings><setting><name/><value/></setting>…</settings>} or a JSON object) it takes
 * {@code workload_name}, {@code run_time} (seconds per loop, {@value #DEFAULT_RUN_SECONDS} when
 * absent), {@code loop}/{@code loop_count} and {@code fixed_fps} (frames paced to that rate when
 * above 0). Each frame fills a 1280x720 frame buffer (or the view's size). Every
 * {@value #SAMPLE_MS} ms it takes a frame rate sample; a loop's score is its frames per second.
 * <p>
 * The result is reported under the workload's graphics test result type from the test database
 * (the result type named like the workload, else the test's GT_1, loop GT_COMPLEMENTARY or FPS
 * result), as result XML for the GL wrappers and the Vulkan workloads, and as result JSON for the
 * workloads that pass a result_path. The result XML also holds the workload's other measured results
 * (see {@link #secondaryTypes}): frame rate results are the frames per second of equal parts of each
 * loop, one part each in ordering priority (Sling Shot's physics sections), and draw calls per frame
 * are the frame buffer rows filled per frame.
 */
public final class NativeWorkload {

    static final double DEFAULT_RUN_SECONDS = 2;
    static final long SAMPLE_MS = 250;
    /** The result code of a native activity that failed (the workload apps' STATUS_CODE_ERROR). */
    static final int RESULT_ERROR = -2;
    private static final int RESULT_OK = -1;

    private static final List<ResultBaseType> FRAME_RATE_TYPES = Arrays.asList(ResultBaseType.GT_1,
            ResultBaseType.GT_COMPLEMENTARY, ResultBaseType.FINAL_FPS_SCORE, ResultBaseType.FEATURE_FPS_SCORE);

    private final String workloadName;
    private final long loopMs;
    private final int loops;
    private final int fixedFps;
    private int width = 1280;
    private int height = 720;
    private int[] frameBuffer;
    private final ResultType primaryType;
    private final List<ResultType> secondaryTypes;
    /** Frames drawn in each part of the current loop, one part per frame rate secondary result. */
    private final int[] sectionFrames;
    /** Per loop: the frames per second of each part. */
    private final List<double[]> sectionFps = new ArrayList<>();
    private long drawCalls;

    /** Per loop: start ms, end ms, frames. */
    private final List<long[]> loopTimes = new ArrayList<>();
    /** Per sample: loop, ms, frames per second. */
    private final List<double[]> samples = new ArrayList<>();
    private long startMs = -1;
    private long loopStartMs;
    private long sampleStartMs;
    private int loopFrames;
    private int sampleFrames;
    private int totalFrames;
    private float currentFps;
    private boolean finished;

    public NativeWorkload(String settings) {
        Map<String, String> values = parseSettings(settings);
        workloadName = values.containsKey("workload_name") ? values.get("workload_name") : "";
        loopMs = Math.round(1000 * number(values.get("run_time"), DEFAULT_RUN_SECONDS));
        loops = "true".equals(values.get("loop")) ? Math.max(1, (int) number(values.get("loop_count"), 1)) : 1;
        fixedFps = (int) number(values.get("fixed_fps"), 0);
        primaryType = resultType();
        secondaryTypes = secondaryTypes();
        int sections = 0;
        for (ResultType type : secondaryTypes) {
            sections += type.getFormatter().getUnit() == Unit.FPS ? 1 : 0;
        }
        sectionFrames = new int[sections];
    }

    /**
     * The work of the native activity started with the intent: runs the workload of its
     * {@code settings} extra, writes the result JSON to its {@code result_path} extra or, without
     * one, puts the result XML in data's {@code result} extra, and gives the activity's result code.
     */
    public static int runNativeActivity(Intent started, Intent data) {
        String resultPath = started.getStringExtra("result_path");
        NativeWorkload workload;
        String status;
        try {
            workload = new NativeWorkload(started.getStringExtra("settings"));
            workload.run();
            status = String.format("Workload completed: %d frames in %.3f s", workload.totalFrames,
                    (workload.endMs() - workload.startMs) / 1000.0);
        } catch (RuntimeException e) {
            workload = null;
            status = "Invalid settings: " + e.getMessage();
        }
        if (resultPath == null) {
            if (workload == null) {
                return RESULT_ERROR;
            }
            data.putExtra("result", workload.resultXml());
            return RESULT_OK;
        }
        JsonObject json = workload != null ? workload.resultJson() : new JsonObject();
        JsonObject statusJson = new JsonObject();
        statusJson.addProperty("detailedMessage", status);
        json.add("status", statusJson);
        try (OutputStream out = new FileOutputStream(resultPath)) {
            out.write(new GsonBuilder().setPrettyPrinting().create().toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return RESULT_ERROR;
        }
        return workload != null ? RESULT_OK : RESULT_ERROR;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        frameBuffer = null;
    }

    public void run() {
        while (frame()) {
        }
    }

    /**
     * Draws the next frame, paced when a fixed frame rate is set; a loop ends at the first frame
     * due after its duration. False once the last loop has ended.
     */
    public boolean frame() {
        if (finished) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (startMs < 0) {
            startMs = loopStartMs = sampleStartMs = now;
        }
        if (fixedFps > 0) {
            long due = loopStartMs + loopFrames * 1000L / fixedFps;
            if (due > now) {
                try {
                    Thread.sleep(due - now);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                now = System.currentTimeMillis();
            }
        }
        if (now - loopStartMs >= loopMs && loopFrames > 0) {
            endLoop(now, loopTimes.size() + 1 >= loops);
            if (finished) {
                return false;
            }
        }
        draw();
        loopFrames++;
        sampleFrames++;
        totalFrames++;
        now = System.currentTimeMillis();
        if (sectionFrames.length > 0) {
            sectionFrames[(int) Math.min(sectionFrames.length - 1, (now - loopStartMs) * sectionFrames.length / Math.max(1, loopMs))]++;
        }
        if (now - sampleStartMs >= SAMPLE_MS) {
            sample(now);
        }
        return true;
    }

    /**
     * Ends the run at once; the current loop counts as far as it got.
     */
    public void finish() {
        if (!finished && startMs >= 0) {
            endLoop(System.currentTimeMillis(), true);
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Seconds since the first frame.
     */
    public float getPlayerTime() {
        return startMs < 0 ? 0 : ((finished ? endMs() : System.currentTimeMillis()) - startMs) / 1000f;
    }

    /**
     * The frame rate of the last sample.
     */
    public float getCurrentFps() {
        return currentFps;
    }

    public float getAverageFps() {
        long ms = startMs < 0 ? 0 : endMs() - startMs;
        return ms > 0 ? totalFrames * 1000f / ms : 0;
    }

    private void draw() {
        if (frameBuffer == null) {
            frameBuffer = new int[width * height];
        }
        int shade = totalFrames & 0xff;
        for (int y = 0; y < height; y++, drawCalls++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                frameBuffer[row + x] = 0xff000000 | ((x + shade) & 0xff) << 16 | ((y + shade) & 0xff) << 8 | shade;
            }
        }
    }

    private void sample(long now) {
        currentFps = sampleFrames * 1000f / (now - sampleStartMs);
        samples.add(new double[] {loopTimes.size(), now, currentFps});
        sampleStartMs = now;
        sampleFrames = 0;
    }

    private void endLoop(long now, boolean last) {
        if (sampleFrames > 0 && now > sampleStartMs) {
            sample(now);
        }
        loopTimes.add(new long[] {loopStartMs, now, loopFrames});
        double[] fps = new double[sectionFrames.length];
        for (int i = 0; i < fps.length; i++) {
            long from = loopStartMs + i * loopMs / fps.length;
            long to = i == fps.length - 1 ? now : Math.min(now, loopStartMs + (i + 1) * loopMs / fps.length);
            fps[i] = to > from ? sectionFrames[i] * 1000.0 / (to - from) : 0;
        }
        sectionFps.add(fps);
        Arrays.fill(sectionFrames, 0);
        if (last) {
            finished = true;
            frameBuffer = null;
        } else {
            loopStartMs = sampleStartMs = now;
            loopFrames = 0;
            sampleFrames = 0;
        }
    }

    private long endMs() {
        return loopTimes.isEmpty() ? System.currentTimeMillis() : loopTimes.get(loopTimes.size() - 1)[1];
    }

    private static double loopFps(long[] loop) {
        return loop[1] > loop[0] ? loop[2] * 1000.0 / (loop[1] - loop[0]) : 0;
    }

    /**
     * The result XML: a primary_result and the secondary_results per loop under the result types'
     * legacy names, the frame rate samples and the loops' start and end events, times in ms since
     * the epoch.
     */
    public String resultXml() {
        Document doc = XmlUtil.newDocument();
        Element root = XmlUtil.addElement(doc, "result");
        String name = primaryType == UnknownResultType.UNKNOWN ? workloadName : toLegacyName(primaryType.getCamelCaseName());
        for (int i = 0; i < loopTimes.size(); i++) {
            addResult(root, "primary_result", name, "fps", i, loopFps(loopTimes.get(i)));
        }
        for (int i = 0; i < loopTimes.size(); i++) {
            int section = 0;
            for (ResultType type : secondaryTypes) {
                Unit unit = type.getFormatter().getUnit();
                addResult(root, "secondary_result", toLegacyName(type.getCamelCaseName()), unit.getEnglishUnit(), i,
                        unit == Unit.FPS ? sectionFps.get(i)[section++] : totalFrames > 0 ? (double) drawCalls / totalFrames : 0);
            }
        }
        for (int i = 0; i < loopTimes.size(); i++) {
            Element monitoring = XmlUtil.addElement(root, "monitoring_data");
            monitoring.setAttribute("loop", String.valueOf(i));
            for (double[] sample : samples) {
                if ((int) sample[0] == i) {
                    Element sampleElement = XmlUtil.addElement(monitoring, "sample");
                    XmlUtil.addText(XmlUtil.addElement(sampleElement, "ms"), String.valueOf((long) sample[1]));
                    XmlUtil.addText(XmlUtil.addElement(sampleElement, "fps"), String.valueOf(sample[2]));
                }
            }
            addEvent(root, "WorkloadTestStarted", loopTimes.get(i)[0], i);
            addEvent(root, "WorkloadTestEnded", loopTimes.get(i)[1], i);
        }
        return XmlUtil.documentToString(doc);
    }

    private static void addResult(Element root, String element, String resultType, String unit, int loop, double value) {
        Element result = XmlUtil.addElement(root, element);
        result.setAttribute("result_type", resultType);
        result.setAttribute("unit", unit);
        result.setAttribute("loop", String.valueOf(loop));
        XmlUtil.addText(result, String.valueOf(value));
    }

    private static void addEvent(Element root, String name, long ms, int loop) {
        Element event = XmlUtil.addElement(root, "event");
        event.setAttribute("t", String.valueOf(ms));
        event.setAttribute("loop", String.valueOf(loop));
        XmlUtil.addText(event, name);
    }

    /**
     * The result JSON without its status: the workload's result type name, the events (ms since the
     * start), a TIME_SERIES of the samples (seconds since the start, runs separated by -1) and the
     * loops' scores as TYPED_LOOP_RESULTS.
     */
    private JsonObject resultJson() {
        ResultType type = primaryType;
        boolean known = type != UnknownResultType.UNKNOWN;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("workload", singletonMap("name", known ? type.getCamelCaseName() : workloadName));
        List<Object> events = new ArrayList<>();
        events.add(event("WORKLOAD_STARTED", 0));
        events.add(event("SECTION0_STARTED_0", 0));
        for (int i = 1; i < loopTimes.size(); i++) {
            events.add(event("WORKLOAD_LOOPED", loopTimes.get(i)[0] - startMs));
        }
        events.add(event("WORKLOAD_COMPLETED", endMs() - startMs));
        json.put("events", events);
        List<Double> values = new ArrayList<>();
        List<Double> times = new ArrayList<>();
        for (int i = 0; i < loopTimes.size(); i++) {
            if (i > 0) {
                values.add(-1.0);
                times.add((loopTimes.get(i)[0] - startMs) / 1000.0);
            }
            for (double[] sample : samples) {
                if ((int) sample[0] == i) {
                    values.add(sample[2]);
                    times.add((sample[1] - startMs) / 1000.0);
                }
            }
        }
        Map<String, Object> timeSeries = new LinkedHashMap<>();
        timeSeries.put("outputType", "TIME_SERIES");
        timeSeries.put("values", values);
        timeSeries.put("times", times);
        List<Double> scores = new ArrayList<>();
        for (long[] loop : loopTimes) {
            scores.add(loopFps(loop));
        }
        Map<String, Object> loopResults = new LinkedHashMap<>();
        loopResults.put("outputType", "TYPED_LOOP_RESULTS");
        loopResults.put("resultType", known ? type.getJavaConstantName() : workloadName);
        loopResults.put("values", scores);
        json.put("outputs", Arrays.asList(timeSeries, loopResults));
        return new GsonBuilder().create().toJsonTree(json).getAsJsonObject();
    }

    private static Map<String, Object> event(String type, long msSinceStart) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("eventType", type);
        event.put("msSinceStart", msSinceStart);
        return event;
    }

    private static Map<String, Object> singletonMap(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The result type named by the workload (in the legacy form, as the IceStormGt1P workload
     * reports IceStormGt1, or as it is), else the frame rate result of the workload's own test, else
     * of the same preset whose name starts like the workload's (FarandoleOpenglEs30C gives
     * FarandoleOpenGlEs30FinalFpsCustom).
     */
    private ResultType resultType() {
        ResultType type = TestDb.findResultTypeByCamelCaseName(fromLegacyName(workloadName));
        if (type == UnknownResultType.UNKNOWN) {
            type = TestDb.findResultTypeByCamelCaseName(workloadName);
        }
        WorkloadType workloadType = WorkloadType.findByName(workloadName);
        if (type != UnknownResultType.UNKNOWN || workloadType == WorkloadType.UNKNOWN) {
            return type;
        }
        TestAndPresetType ownTest = TestDb.findTestByJavaConstantName(workloadType.name());
        List<ResultType> candidates = new ArrayList<>();
        if (ownTest != UnknownTestAndPresetType.UNKNOWN) {
            candidates.addAll(TestDb.findResultTypes(ownTest));
        } else {
            for (Product product : Product.values()) {
                for (TestAndPresetType test : TestDb.findTestsByProduct(product)) {
                    for (ResultType testType : TestDb.findResultTypes(test)) {
                        if (testType.getPreset() == workloadType.getPreset() && namedLikeWorkload(testType, workloadType)) {
                            candidates.add(testType);
                        }
                    }
                }
            }
        }
        for (ResultBaseType baseType : FRAME_RATE_TYPES) {
            for (ResultType candidate : candidates) {
                if (candidate.getResultBaseType() == baseType) {
                    return candidate;
                }
            }
        }
        return type;
    }

    /**
     * The workload's other measured results: those result types of the primary result's tests and
     * preset, counted in frames per second or draw calls per frame, whose names begin as the
     * workload's name without its preset (SlingShotPhysicsM gives SlingShotPhysicsSection0M..2M,
     * FarandoleOpenglEs30C gives FarandoleOpenGlEs30DrawcallsPerFrameCustom), in ordering priority.
     */
    private List<ResultType> secondaryTypes() {
        List<ResultType> types = new ArrayList<>();
        WorkloadType workloadType = WorkloadType.findByName(workloadName);
        if (primaryType == UnknownResultType.UNKNOWN || workloadType == WorkloadType.UNKNOWN) {
            return types;
        }
        for (TestAndPresetType test : primaryType.getTests()) {
            for (ResultType type : TestDb.findResultTypes(test)) {
                Unit unit = type.getFormatter().getUnit();
                if (type != primaryType && !types.contains(type) && type.getPreset() == primaryType.getPreset()
                        && (unit == Unit.FPS || unit == Unit.DCPF) && namedLikeWorkload(type, workloadType)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /**
     * Whether the type's name begins as the workload's name without its preset, ignoring case.
     */
    private boolean namedLikeWorkload(ResultType type, WorkloadType workloadType) {
        String stem = workloadName.substring(0, workloadName.length() - workloadType.getPreset().getShortName().length());
        return type.getCamelCaseName().toLowerCase().startsWith(stem.toLowerCase());
    }

    private static String fromLegacyName(String name) {
        if (name.endsWith(Preset.PERFORMANCE.getShortName())) {
            return name.substring(0, name.length() - 1);
        }
        return name.endsWith(Preset.CUSTOM.getShortName()) ? name + "ustom" : name;
    }

    /**
     * The name the legacy engines report a result type under, which the result readers turn back
     * into the type's name: "P" doubled, "Custom" as "C", "FarandoleOpenGlEs30" as "FarandoleOpenGlEs3".
     */
    private static String toLegacyName(String camelCaseName) {
        String name = camelCaseName.replace("FarandoleOpenGlEs30", "FarandoleOpenGlEs3");
        if (name.endsWith("Custom")) {
            return name.substring(0, name.length() - "ustom".length());
        }
        return name.endsWith(Preset.PERFORMANCE.getShortName()) ? name + Preset.PERFORMANCE.getShortName() : name;
    }

    private static Map<String, String> parseSettings(String settings) {
        Map<String, String> values = new HashMap<>();
        if (settings.trim().startsWith("<")) {
            for (Element setting : XmlUtil.findElementsXpath(XmlUtil.stringToDocument(settings), "//setting")) {
                values.put(XmlUtil.getTrimmedChildContentOrEmpty(setting, "name"),
                        XmlUtil.getTrimmedChildContentOrEmpty(setting, "value"));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(settings).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return values;
    }

    private static double number(String text, double defaultValue) {
        try {
            return text == null || text.isEmpty() ? defaultValue : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
