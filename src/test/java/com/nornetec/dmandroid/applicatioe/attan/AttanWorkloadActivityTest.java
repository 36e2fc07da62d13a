package com.nornetec.dmandroid.applicatioe.attan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.common.io.Files;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.serialization.xml.impl.JavaxDomResultXmlSerializerImpl;
import com.nornetec.dmandroid.applicatioe.AppStart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NativeWorkload;

@RunWith(RobolectricTestRunner.class)
public class AttanWorkloadActivityTest {

    @Test
    public void nativeRunBecomesTheWorkloadResultTheLauncherReads() throws Exception {
        new AppStart().run("click:Skip");
        Context app = RuntimeEnvironment.getApplication();
        // The folder's path joins the settings' data_folder and dlc_name, "dlc" and
        // "wild-life-android-data", under the external files directory.
        new File(app.getExternalFilesDir(null), "dlc/wild-life-android-data").mkdirs();
        Intent intent = new Intent(app, AttanWorkloadActivity.class)
                .putExtra("com.nornetec.android.SettingsJson", "{\"set_name\": \"WildLifeP\", \"workload_name\": \"WildLifeP\","
                        + " \"data_folder\": \"dlc\", \"dlc_name\": \"wild-life-android-data\", \"run_time\": 0.5}")
                .putExtra("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", AttanVulkanNativeActivity.class);
        // setup() takes the activity through create, start and resume, and by then it has asked to
        // start the native activity.
        AttanWorkloadActivity workload = Robolectric.buildActivity(AttanWorkloadActivity.class, intent).setup().get();

        Intent started = shadowOf(workload).getNextStartedActivityForResult().intent;
        assertEquals(AttanVulkanNativeActivity.class.getName(), started.getComponent().getClassName());
        Intent data = new Intent();
        // The int that runNativeActivity returns is delivered as the result code, together with
        // the data intent it was given.
        shadowOf(workload).receiveResult(started, NativeWorkload.runNativeActivity(started, data), data);
        // Idles the main looper every 20 ms until the activity finishes, for about 500 passes at
        // most over 10 seconds. A timeout fails nothing here, only the checks below.
        for (long until = System.currentTimeMillis() + 10000; !workload.isFinishing() && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The started intent's result_path extra names the JSON file the native run wrote.
        JsonObject written = JsonParser.parseString(Files.asCharSource(
                new File(started.getStringExtra("result_path")), StandardCharsets.UTF_8).read()).getAsJsonObject();
        // The second output's first value is taken as the score.
        double score = written.getAsJsonArray("outputs").get(1).getAsJsonObject().getAsJsonArray("values").get(0).getAsDouble();
        List<String> results = shadowOf(workload).getResultIntent()
                .getStringArrayListExtra("com.nornetec.android.StressTestSupportResultsXML");
        // Only the list's first XML string is read.
        WorkloadResult result = new JavaxDomResultXmlSerializerImpl().deserializeWorkloadResult(results.get(0));
        assertEquals(Status.OK, result.getStatus());
        TypedWorkloadResultItem primary = (TypedWorkloadResultItem) result.getPrimaryResultItem();
        assertEquals("WILD_LIFE_GT1_P", primary.getResultType().getJavaConstantName());
        assertTrue(score > 0);
        assertEquals(score, primary.getValue(), 1e-6);
    }
}
