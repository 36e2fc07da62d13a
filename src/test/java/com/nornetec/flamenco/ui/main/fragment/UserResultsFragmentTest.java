/*
 * Stores one result through the result service before the app starts, opens My results and checks
 * the listed test name and score. It then long-presses the first card, confirms the dialog, and
 * polls the main looper until the no-results view shows. Finally it checks that the service itself
 * holds no results.
 */
package com.nornetec.flamenco.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.results.ResultServiceImpl;
import com.nornetec.flamenco.controller.results.StoredResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserResultsFragmentTest {

    /**
     * My results lists a stored result by its test; a long press on it, confirmed, deletes it and
     * the page then shows that there are no results.
     */
    @Test
    public void listsStoredResultAndDeletesItOnLongPress() throws Exception {
        // The result is stored before AppStart runs, so the list is filled when My results first
        // loads.
        new ResultServiceImpl(BaseApplication.get(), Product.DM_ANDROID)
                .submitAndStoreResult(StoredResults.writeResultFile(3500), false);

        AppStart host = new AppStart();
        Activity main = StoredResults.startApp(host, "wait:5000", "click:Skip", "tab:My results");
        String testName = Flamenco.resProvider().getTestName(TestDb.getTestByJavaConstantName(StoredResults.TEST));
        // Only the last printed MainActivity section is checked, the screen after the tab was
        // opened.
        String myResults = host.printed().substring(host.printed().lastIndexOf("== MainActivity"));
        // The score 3500 is expected as "3 500", grouped with a space.
        assertTrue(myResults, myResults.contains(testName + "\n") && myResults.contains("3 500\n"));

        RecyclerView list = main.findViewById(R.id.flm_rv_user_results);
        // With only the one stored result, the first laid-out row is its card.
        list.getChildAt(0).findViewById(R.id.flm_card_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View noResults = main.findViewById(R.id.flm_v_no_results);
        // Deletion finishes through queued work, so the looper is run in 20 ms steps for up to 10
        // seconds until the empty view appears.
        long until = System.currentTimeMillis() + 10_000;
        while (noResults.getVisibility() != View.VISIBLE && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, noResults.getVisibility());
        // This checks the stored data as well, not only the view.
        assertTrue(Flamenco.resultsCtrl().getResultService().getResults().isEmpty());
    }
}
