package com.nornetec.dmandroid.applicatioe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.model.json.SubScoreJson;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.ui.results.MultipleBenchmarkResultActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VulkanBenchmarkRunTest {

    /**
     * On the host's device (this machine's memory, the Vulkan GPU of the stand-in's description)
     * the Wild Life page's Run installs the test's content and a second Run goes through its
     * Vulkan workload to a stored score: the shipped formula over the reported frame rate,
     * GT1 * 100.
     */
    @Test
    public void wildLifeRunsFromItsPageToAStoredScore() throws Exception {
        AppStart host = new AppStart();
        Activity screen = host.run("click:Skip", "click:Wild Life", "click:Run the test", "wait:2000",
                "click:Run the test", "wait:5000");
        assertTrue(host.printed(), screen instanceof MultipleBenchmarkResultActivity);

        List<BenchmarkResultDbEntry> stored = Flamenco.resultsCtrl().getResultService().getResults();
        assertEquals(1, stored.size());
        assertEquals("WILD_LIFE_PERFORMANCE", stored.get(0).getResult().getTestAndPresetType().getJavaConstantName());
        double gt1 = -1;
        for (SubScoreJson subScore : stored.get(0).getResult().getSubScores()) {
            if (subScore.getResultType().getJavaConstantName().equals("WILD_LIFE_GT1_P")) {
                gt1 = subScore.getScore();
            }
        }
        assertTrue(host.printed(), gt1 > 0);
        assertEquals(gt1 * 100, stored.get(0).getResult().getOverallScore(), 1);
    }
}
