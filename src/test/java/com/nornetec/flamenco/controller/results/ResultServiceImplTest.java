package com.nornetec.flamenco.controller.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.controller.benchmark.BmRunStateHelper;
import com.nornetec.flamenco.controller.results.db.ResultsDataSource;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ScoresServer;

@RunWith(RobolectricTestRunner.class)
public class ResultServiceImplTest {

    /**
     * At the end of a run the result is stored and, as the licence allows, its package is uploaded
     * to the scores server that the submit URL setting names.
     */
    @Test
    public void finishedRunIsStoredAndItsPackageSubmitted() throws Exception {
        StoredResults.startApp(new AppStart(), "wait:5000", "click:Skip");
        File zip = StoredResults.writeResultFile(3500);

        BmRunStateHelper.submitAndStoreResultFromZipFile(TestDb.getTestByJavaConstantName(StoredResults.TEST), zip.getPath());

        long until = System.currentTimeMillis() + 10_000;
        while (ScoresServer.RECEIVED.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ScoresServer.RECEIVED.size());
        assertTrue(ScoresServer.RECEIVED.get(0), ScoresServer.RECEIVED.get(0).startsWith("dma: Arielle.xml, Result.xml"));
        assertEquals(3500, Flamenco.resultsCtrl().getResultService().getResults().get(0).getResult().getOverallScore());
        // The stored rows can be listed by score too.
        assertEquals(1, new ResultsDataSource(RuntimeEnvironment.getApplication()).getAllResults(ResultsDataSource.ORDER_BY_SCORE).size());
    }
}
