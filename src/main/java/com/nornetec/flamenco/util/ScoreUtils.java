/*
 * Formats benchmark scores, filters sub-scores for display, and maps a stored result to a JSON
 * object in a legacy format. The formatting methods delegate to FormatUtil, and extract trims
 * sub-scores to a visibility level. mapResultToJson combines those formatters with fields of the
 * result.
 */
package com.nornetec.flamenco.util;

import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.util.FormatUtil;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScoreUtils {
    private static final Logger log = LoggerFactory.getLogger(ScoreUtils.class);

    /**
     * Returns the text before the first dot; for example, "4.2.1" gives "4". Null gives "", and so
     * does an input made only of dots, because split drops trailing empty strings.
     */
    private static String extractMajor(String version) {
        if (version == null) {
            return "";
        }
        String[] splitted = version.split("\\.");
        if (splitted.length == 0) {
            return "";
        }
        return splitted[0];
    }

    /**
     * @deprecated Use {@link FormatUtil#toPlainString(double)} instead
     */
    @Deprecated
    public static String formatSubScore(final double value) {
        return FormatUtil.toPlainString(value);
    }

    /**
     * @deprecated Use {@link FormatUtil#toIntegerString(long)} instead
     */
    @Deprecated
    public static String formatScore(final double value) {
        // Rounds to the nearest whole number before formatting, so 1234.5 becomes 1235 and 1234.4
        // becomes 1234.
        return FormatUtil.toIntegerString(Math.round(value));
    }

    /**
     * Keeps the sub-scores whose level compares at or below lastVisible, in their original order.
     * A null level returns the input list itself rather than a copy.
     */
    public static List<SubScoreJson> extract(List<SubScoreJson> subScores, ResultLevelType lastVisible) {
        if (subScores == null) {
            return null;
        }
        if (lastVisible == null) {
            return subScores;
        }
        List<SubScoreJson> filtered = new ArrayList<>();
        for (final SubScoreJson subScore : subScores) {
            // The condition compareTo <= 0 keeps sub-scores at the lastVisible level as well as
            // those ordered before it.
            int compareTo = subScore.getResultType().getResultLevelType().compareTo(lastVisible);
            if (compareTo <= 0) {
                filtered.add(subScore);
            }
        }
        return filtered;
    }

    /**
     * Map result to JSON
     * @param result Result object
     * @return JSON object with needed parameters
     */
    @Deprecated
    public static JSONObject mapResultToJson(BenchmarkResultDbEntry result) {
        JSONObject json = new JSONObject();
        // Any exception stops the filling and is logged, so the caller receives a JSON object
        // holding only the keys put before the failure.
        try {
            json.put("id", String.valueOf(result.getId()));
            json.put("score", formatScore(result.getMarkScore()));
            json.put("graphics_score", formatScore(result.getGraphicsScore()));
            json.put("physics_score", formatScore(result.getPhysicsScore()));
            json.put("demo_fps", formatSubScore(result.getDemoFps()));
            json.put("gt1_fps", formatSubScore(result.getGt1Fps()));
            json.put("gt2_fps", formatSubScore(result.getGt2Fps()));
            json.put("physics_fps", formatSubScore(result.getPhysicsFps()));
            json.put("default_settings", result.isDefaultSettingsUsed());
            json.put("benchmark_test", result.getResult().getTestAndPresetType().getJavaConstantName());
            json.put("os", result.getAndroidVersion());
            json.put("benchmark_version", result.getTestVersion());
            // A new formatter is created on each call, using the default locale and time zone. It
            // renders the date as day.month.year followed by the hour and minute on a 24-hour
            // clock.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            json.put("date", sdf.format(result.getUtcDate()));
        } catch (Exception e) {
            log.error("Error converting result to JSON object", e);
        }
        return json;
    }


}
