/*
 * Each test starts from a stored result opened from My results through the app's scripted start.
 * The screen's card adapter gives the card type codes, and the first card of type 301 locates a
 * chart to tap. The started full-screen intent is then built into its own activity, whose chart is
 * compared with the card's chart. The share test triggers the toolbar action and polls the looper
 * for the chooser. It then reads the shared file named in the send intent's stream URI and checks
 * the PNG signature.
 */
package com.nornetec.flamenco.ui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.controller.results.ResultServiceImpl;
import com.nornetec.flamenco.controller.results.StoredResults;
import com.nornetec.flamenco.model.BaseCardInfo;
import com.nornetec.flamenco.ui.fullscreen.FullscreenChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.common.io.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkResultWithStoriesActivityTest {

    private BenchmarkResultWithStoriesActivity screen;

    /** Opens a stored Wild Life Extreme result from My results, as a user does. */
    @Before
    public void openStoredResult() throws Exception {
        // Writes a result file with score 3500 and stores it before the app starts, so My results
        // lists it.
        new ResultServiceImpl(BaseApplication.get(), Product.DM_ANDROID)
                .submitAndStoreResult(StoredResults.writeResultFile(3500), false);
        // The result's card in My results shows the test's name.
        screen = (BenchmarkResultWithStoriesActivity) StoredResults.startApp(new AppStart(),
                "wait:5000", "click:Skip", "tab:My results", "click:Wild Life Extreme");
        // Forget the screens started so far, so that only what the test starts is seen.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
    }

    /**
     * The result opens with its score card first and the comparison stories of the device-data
     * server's data; a comparison's chart opens full screen with the same distribution.
     */
    @Test
    public void storedResultShowsItsStoryCardsAndOpensAChartFullScreen() {
        List<Integer> types = new ArrayList<>();
        // Collects the type code of every card in adapter order.
        for (BaseCardInfo card : screen.getPresenter().getAdapter().getBaseCardInfos()) {
            types.add(card.getCardInfoType());
        }
        assertEquals(types.toString(), 300, (int) types.get(0));
        // indexOf gives the first position of type 301, or -1 when there is none; requiring more
        // than 0 also rules out that card being first.
        int comparison = types.indexOf(301);
        assertTrue(types.toString(), comparison > 0);

        RecyclerView cards = screen.findViewById(R.id.flm_rv_scores);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled there and the looper is idled first.
        cards.scrollToPosition(comparison);
        shadowOf(Looper.getMainLooper()).idle();
        cards.findViewHolderForAdapterPosition(comparison).itemView.findViewById(R.id.flm_fl_chart_wrapper).performClick();

        // The full-screen activity is only recorded, so the next lines build it from the recorded
        // intent.
        Intent fullscreen = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullscreenChartActivity.class.getName(), fullscreen.getComponent().getClassName());
        FullscreenChartActivity chartScreen = Robolectric.buildActivity(FullscreenChartActivity.class, fullscreen).setup().get();
        LineChart chart = chartScreen.findViewById(R.id.flm_line_chart);
        LineChart cardChart = cards.findViewHolderForAdapterPosition(comparison).itemView.findViewById(R.id.flm_line_chart);
        // Equal entry counts tie the full-screen chart to the card's data, and more than one entry
        // rules out an empty or single-point chart.
        assertEquals(cardChart.getData().getEntryCount(), chart.getData().getEntryCount());
        assertTrue(chart.getData().getEntryCount() > 1);
    }

    /** Share offers an image of the result's cards, a file handed out through the app's file provider. */
    @Test
    public void shareOffersTheCardsAsAnImageThroughTheFileProvider() throws Exception {
        Toolbar toolbar = screen.findViewById(R.id.flm_toolbar);
        // Runs the share menu item as if it were tapped.
        toolbar.getMenu().performIdentifierAction(R.id.flm_action_share, 0);

        Intent chooser = null;
        long until = System.currentTimeMillis() + 10_000;
        // The chooser may start only after queued work runs, so the looper is idled and the
        // recorded intents are polled every 20 ms for up to 10 seconds.
        while (chooser == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.nornetec.dmandroid.applicatioe.com.nornetec.flamenco.provider", image.getAuthority());
        // The image file is looked up in the "share" folder of the external files directory, under
        // the URI's last path segment.
        File shared = new File(new File(screen.getExternalFilesDir(null), "share"), image.getLastPathSegment());
        byte[] png = Files.toByteArray(shared);
        // Bytes 1 to 3 of every PNG file read "PNG" in ASCII; byte 0 is not ASCII, so it is
        // skipped.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }
}
