/*
 * Drives the device comparison screen through the app's scripted start and checks the text it
 * shows. One test taps a device row by its label and reads the last printed screen. The other
 * picks two rows, presses compare, builds the comparison activity from the started intent, and
 * polls the main looper until the cards' texts appear. Picasso's singleton is cleared before each
 * test. Two recursive helpers walk the view tree: one finds a TextView by its exact text, and the
 * other lists the visible non-empty texts in depth-first order, one per line.
 */
package com.nornetec.flamenco.ui.devices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetec.dmandroid.applicatioe.AppStart;
import com.nornetec.flamenco.R;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tall window lets more rows and cards be laid out at once, so find and describe can reach views
 * further down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h4000dp")
public class DevicesComparisonActivityTest {

    @Before
    public void letGoOfPicasso() throws Exception {
        // Each test starts the app anew, and the app sets Picasso's singleton once per process.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The field is static, so the receiver is null; once it is cleared, the next app start can
        // set its own instance.
        singleton.set(null, null);
    }

    /** A row tapped in the device list opens that device's page with its cards. */
    @Test
    public void aDeviceTappedInTheListShowsItsPage() throws Exception {
        AppStart host = new AppStart();
        // Skips the first screen, opens the Compare tab and taps the row labelled with the
        // device's list number and name.
        host.run("click:Skip", "tab:Compare", "click:4. Borealis X2");
        String printed = host.printed();
        // Keeps only the last section that starts with "== ", the screen shown after the tap; if
        // nothing was printed, lastIndexOf gives -1 and substring throws.
        String page = printed.substring(printed.lastIndexOf("== "));
        // The page is the failure message, so a failed check prints what was actually shown.
        assertTrue(page, page.startsWith("== DevicesComparisonActivity\n") && page.contains("\nBorealis X2\n"));
        assertTrue(page, page.contains("Performance by OS version") && page.contains("Chipset\nTundra 990\n"));
    }

    /**
     * Two devices picked in the list and compared: the performance card shows each device's score
     * of the chosen test, one under the other, and the hardware cards each device's value.
     */
    @Test
    public void twoDevicesComparedShowTheirScoresSideBySide() throws Exception {
        Activity main = new AppStart().run("click:Skip", "tab:Compare");
        View root = main.getWindow().getDecorView();
        for (String device : new String[]{"3. Acme Nova 5", "4. Borealis X2"}) {
            View row = find(root, device);
            // Climbs from the label to the nearest ancestor that holds the row's left container;
            // if the label is missing, find returns null and this throws NullPointerException.
            while (row.findViewById(R.id.flm_fl_device_list_left_container) == null) {
                row = (View) row.getParent();
            }
            // Devices are picked in the array's order, and the score assertion below expects bars
            // in that same order.
            row.findViewById(R.id.flm_fl_device_list_left_container).performClick();
        }
        root.findViewById(R.id.flm_bt_goto_compare).performClick();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from it on the next line.
        Intent compare = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DevicesComparisonActivity.class, compare).setup().get();
        StringBuilder text = new StringBuilder();
        // Polls for up to 10 seconds, sleeping 50 ms per round; each round runs the main looper's
        // queued work and rebuilds the text from empty, so no stale text is kept. On timeout the
        // loop just ends, and the assertions fail with the last text.
        for (long until = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < until; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            text.setLength(0);
            describe(screen.getWindow().getDecorView(), text);
            if (text.indexOf("Overall Score") >= 0 && text.indexOf("Chipset") >= 0 && text.indexOf("Battery") >= 0) {
                break;
            }
        }
        String shown = text.toString();
        // One bar per device under the test's overall score, in the order the devices were picked.
        assertTrue(shown, Pattern.compile("Overall Score\nAcme Nova 5\nVulkan\n2.173\nBorealis X2\nVulkan\n1.258\n")
                .matcher(shown).find());
        // Each hardware card lists its heading, then every device's name followed by its value.
        assertTrue(shown, shown.contains("Chipset\nAcme Nova 5\nOrion 8 Gen 2\nBorealis X2\nTundra 990\n"));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text matches
     * exactly, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void describe(View view, StringBuilder out) {
        // An invisible or gone view is skipped along with its whole subtree, so text under a
        // hidden group never appears in the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
