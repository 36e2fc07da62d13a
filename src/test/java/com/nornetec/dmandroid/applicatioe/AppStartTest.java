/*
 * Checks that an AppStart run with a single "click:Skip" step passes the tutorial's Welcome screen
 * and lands on MainActivity, whose printed tabs are Benchmarks, marked with an asterisk, then My
 * results, My device and Compare.
 */
package com.nornetec.dmandroid.applicatioe;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWalksFromSplashThroughTutorialToMainScreen() throws Exception {
        AppStart host = new AppStart();
        Activity screen = host.run("click:Skip");
        String printed = host.printed();
        // The whole printed log is the failure message, so a failing check shows everything the
        // host printed.
        assertTrue(printed, printed.contains("== TutorialActivity\n") && printed.contains("Welcome"));
        assertTrue(printed, screen instanceof MainActivity);
        assertTrue(printed, printed.contains("[tab*] Benchmarks\n[tab] My results\n[tab] My device\n[tab] Compare\n"));
    }
}
