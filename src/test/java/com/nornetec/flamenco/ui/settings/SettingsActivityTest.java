package com.nornetec.flamenco.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetec.flamenco.Flamenco;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.prefs.PrefsUtils;
import com.nornetec.flamenco.util.SystemUtils;
import com.google.common.io.Files;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String DLC = "is-android-data";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The app builds its controllers once per process; Picasso keeps the singleton of an earlier
        // test's app in this shared sandbox, so it is let go first.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // What the app's start stores, so that the screen can build Flamenco from it.
        PrefsUtils.setMyDeviceInfo(SystemUtils.buildMyDeviceInfo(app));
    }

    /**
     * The switches write their preferences; after the app's preferences are loaded anew (as on a
     * restart) a new screen shows the changed values. The version row shows the app's version.
     */
    @Test
    public void switchesKeepTheirValuesAcrossARestart() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        assertEquals("Version 2.6.5025 (5025)", ((TextView) screen.findViewById(R.id.flm_tv_setting_app_version)).getText().toString());
        screen.findViewById(R.id.flm_rl_show_demo_container).performClick();
        screen.findViewById(R.id.flm_checkbox_legacytests).performClick();
        screen.findViewById(R.id.flm_rl_opt_out_crash_reports_container).performClick();
        screen.findViewById(R.id.flm_rl_opt_out_analytics_container).performClick();
        controller.pause().stop().destroy();

        PrefsUtils.init(app);
        screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) screen.findViewById(R.id.flm_checkbox_show_demo)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.flm_checkbox_legacytests)).isChecked());
        Switch crashReports = screen.findViewById(R.id.flm_switch_crash_reports);
        Switch analytics = screen.findViewById(R.id.flm_switch_analytics);
        assertTrue(crashReports.isEnabled() && analytics.isEnabled());
        assertFalse(crashReports.isChecked() || analytics.isChecked());
    }

    /**
     * The tests list shows the content package that the content server offers; its button
     * installs it and then uninstalls it, each ending with the screen's toast.
     */
    @Test
    public void installsAndUninstallsContentFromTheTestsList() throws Exception {
        File content = Files.createTempDir();
        File dlcFolder = new File(content, "dma/2.6.5025/" + DLC + "/1.0.0");
        dlcFolder.mkdirs();
        Files.asCharSink(new File(dlcFolder, "readme.txt"), StandardCharsets.UTF_8).write("Test content\n");
        HttpServer server = null;
        try {
            server = ContentServer.start(content);
        } catch (BindException e) {
            // The app start's stand-ins serve the same package in this JVM already.
        }
        try {
            PrefsUtils.setShowLegacytestsActive(true);
            SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // As the main screen does once the app is up.
            Flamenco.productCtrl().requestStartDiscovery();
            screen.findViewById(R.id.flm_rl_tests_container).performClick();

            awaitButton(screen, R.string.flm_settings_install).performClick();
            awaitButton(screen, R.string.flm_uninstall);
            assertEquals(app.getString(R.string.flm_settings_install_successful), ShadowToast.getTextOfLatestToast());
            File installed = new File(app.getExternalFilesDir(null), "dlc/" + DLC + "/readme.txt");
            assertEquals("Test content\n", Files.asCharSource(installed, StandardCharsets.UTF_8).read());

            awaitButton(screen, R.string.flm_uninstall).performClick();
            awaitButton(screen, R.string.flm_settings_install);
            assertEquals(app.getString(R.string.flm_settings_uninstall_successful), ShadowToast.getTextOfLatestToast());
            assertFalse(installed.exists());
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /**
     * Runs the main looper until the package's row shows an enabled button with the given text.
     */
    private static Button awaitButton(SettingsActivity screen, int textRes) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.flm_rv_settings_dlcs);
        String name = Flamenco.resProvider().getUIDlcName(DLC);
        String text = screen.getString(textRes);
        Button[] found = new Button[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView tvName = row.findViewById(R.id.flm_tv_item_dlc_name);
                Button button = row.findViewById(R.id.flm_bt_item_dlc_uninstall);
                if (tvName != null && name.contentEquals(tvName.getText()) && button.isEnabled()
                        && button.getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                    found[0] = button;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
