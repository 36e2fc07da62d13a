/*
 * Runs the developer launcher as a bare Application and walks it through editing, saving, running
 * and resetting its JSON settings. The saved text is read back from settings.json in the external
 * files directory. The run's result intent is produced by NativeWorkload and fed back with
 * receiveResult. The launcher's result field then holds JSON whose measured frame rate is checked.
 */
package com.ul.benchmarks.dmpogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.common.io.Files;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.NativeWorkload;

/**
 * The developer launcher is an app of its own: no benchmark application behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevLauncherActivityTest {

    @Test
    public void editedSettingIsSavedRunShowsItsResultAndResetRestoresDefaults() throws Exception {
        // Storage permission is granted before setup, so the launcher can write settings.json.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevLauncherActivity launcher = Robolectric.buildActivity(DevLauncherActivity.class).setup().get();
        EditText editor = launcher.findViewById(R.id.edit_view);
        // The editor's first text is the default settings, used later to check reset.
        String defaults = editor.getText().toString();
        File settingsFile = new File(launcher.getExternalFilesDir(""), "settings.json");

        // Sets fixed_fps to 40 and adds a run_time of 0.5; if the defaults lack the exact text,
        // replace changes nothing and the save check fails.
        editor.setText(defaults.replace("\"fixed_fps\": 0,", "\"fixed_fps\": 40, \"run_time\": 0.5,"));
        launcher.findViewById(R.id.save_settings).performClick();
        assertTrue(Files.asCharSource(settingsFile, StandardCharsets.UTF_8).read().contains("\"fixed_fps\": 40"));

        launcher.findViewById(R.id.run).performClick();
        // The workload activity is not launched here: NativeWorkload runs it with the recorded
        // intent, fills data and returns the result code that is passed back to the launcher.
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(WorkloadActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent();
        int resultCode = NativeWorkload.runNativeActivity(started, data);
        shadowOf(launcher).receiveResult(started, resultCode, data);

        JsonObject shown = JsonParser.parseString(
                ((EditText) launcher.findViewById(R.id.result)).getText().toString()).getAsJsonObject();
        // Reads the first value of the second output, the loop's frame rate; the check allows 5
        // fps either side of the edited 40.
        double loopFps = shown.getAsJsonArray("outputs").get(1).getAsJsonObject()
                .getAsJsonArray("values").get(0).getAsDouble();
        assertTrue("paced at the edited 40 fps: " + loopFps, loopFps > 35 && loopFps < 45);

        // Reset must restore both the editor and the saved file to the defaults.
        launcher.findViewById(R.id.reset_settings).performClick();
        assertEquals(defaults, editor.getText().toString());
        assertEquals(defaults, Files.asCharSource(settingsFile, StandardCharsets.UTF_8).read());
    }
}
