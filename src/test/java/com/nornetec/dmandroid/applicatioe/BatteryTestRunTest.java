package com.nornetec.dmandroid.applicatioe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.util.XmlUtil;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.ui.results.MultipleBenchmarkResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class BatteryTestRunTest {

    /**
     * The catalogue's battery test (Ice Storm Battery) runs its base test's workloads on the host's
     * battery, which falls while they run, from a launcher that names its API; the charges at its
     * begin and end are stored with the result, which the result screen shows.
     */
    @Test
    public void batteryTestRunsOnFallingBatteryAndStoresItsCharges() throws Exception {
        PrefsUtils.setRunningDemoActive(false);
        AppStart host = new AppStart();
        BaseMainActivity main = (BaseMainActivity) host.run("click:Skip");
        // What the Benchmarks page's Run does for the test.
        main.requestStartBenchmark(new String[] {"ICE_STORM_BATTERY_PERFORMANCE"});
        Activity screen = host.run("wait:3000");

        String printed = host.printed();
        assertTrue(printed, screen instanceof MultipleBenchmarkResultActivity);
        assertTrue(printed, printed.contains("Ice Storm Battery Performance"));
        // The launcher names the test's graphics API.
        assertTrue(printed, printed.contains("OpenGL ES 2.0"));

        List<BenchmarkResultDbEntry> stored = Flamenco.resultsCtrl().getResultService().getResults();
        assertEquals(1, stored.size());
        BenchmarkRunState runState;
        try (ZipFile zip = new ZipFile(stored.get(0).getResultFilePath());
             InputStream in = zip.getInputStream(zip.getEntry("Arielle.xml"))) {
            runState = Flamenco.bmRunStateCtrl().getXmlResultSerializer().deserializeDocument(XmlUtil.streamToDocument(in));
        }
        double begin = runState.getResult(Flamenco.productCtrl().getBatteryTestBeginType()).getValue();
        double end = runState.getResult(Flamenco.productCtrl().getBatteryTestEndType()).getValue();
        assertEquals(100, begin, 0);
        assertTrue("charge at end " + end, end < begin && end > 0);
    }
}
