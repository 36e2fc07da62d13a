package com.nornetec.dmandroid.applicatioe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.common.io.Files;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.scores.FmScoreMath;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.results.MultipleBenchmarkResultActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkRunTest {

    /**
     * From the app's start (the demo workloads off, as the settings screen offers), the
     * Sling Shot Open GL ES 3.0 page's Run installs the test's content and a second Run goes through
     * the launcher and each workload (GL frames drawn by the renderer stand-in for the settings'
     * duration) to the result screen. The results database holds the run with the graphics score
     * that the shipped formula gives from the frame rates the workloads reported:
     * geomean(GT1, GT2) * 100, the physics score from the physics workload's three sections and
     * the overall score as the geomean of the two.
     */
    @Test
    public void runFromBenchmarksPageEndsOnResultScreenWithStoredScore() throws Exception {
        PrefsUtils.setRunningDemoActive(false);
        AppStart host = new AppStart();
        Activity screen = host.run("click:Skip", "click:Sling Shot Open GL ES 3.0", "click:Run the test", "wait:2000",
                "click:Run the test", "wait:5000");
        assertTrue(host.printed(), screen instanceof MultipleBenchmarkResultActivity);

        // Each workload activity keeps the result it sent back beside the result file.
        Map<String, Double> reported = new HashMap<>();
        for (File file : RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.startsWith("result_"))) {
            WorkloadResult result = new JavaxDomResultXmlSerializerImpl().deserializeWorkloadResult(
                    Files.asCharSource(file, StandardCharsets.UTF_8).read());
            reported.put(result.getPrimaryResultItem().getResultType().getJavaConstantName(), result.getPrimaryResultItem().getValue());
            for (WorkloadResultItem item : result.getSecondaryResultItems()) {
                reported.put(item.getResultType().getJavaConstantName(), item.getValue());
            }
        }
        List<BenchmarkResultDbEntry> stored = Flamenco.resultsCtrl().getResultService().getResults();
        assertEquals(1, stored.size());
        assertEquals("SLING_SHOT_ES_30", stored.get(0).getResult().getTestAndPresetType().getJavaConstantName());
        Map<String, Double> scores = new HashMap<>();
        for (SubScoreJson subScore : stored.get(0).getResult().getSubScores()) {
            scores.put(subScore.getResultType().getJavaConstantName(), subScore.getScore());
        }
        assertTrue(reported.toString(), reported.get("SLING_SHOT_GT1_M") > 0 && reported.get("SLING_SHOT_GT2_M") > 0);
        double graphicsScore = Math.sqrt(reported.get("SLING_SHOT_GT1_M") * reported.get("SLING_SHOT_GT2_M")) * 100;
        assertEquals(graphicsScore, scores.get("SLING_SHOT_GRAPHICS_SCORE_M"), 0.01);
        double physicsScore = FmScoreMath.slingShotPhysicsScore(reported.get("SLING_SHOT_PHYSICS_SECTION0_M"),
                reported.get("SLING_SHOT_PHYSICS_SECTION1_M"), reported.get("SLING_SHOT_PHYSICS_SECTION2_M")).doubleValue() * 10;
        assertTrue(reported.toString(), physicsScore > 0);
        assertEquals(physicsScore, scores.get("SLING_SHOT_PHYSICS_SCORE_M"), 0.01);
        assertEquals(Math.sqrt(graphicsScore * physicsScore), stored.get(0).getResult().getOverallScore(), 1);
    }
}
