package com.nornetec.dmandroid.applicatioe;

import com.google.common.io.Files;
import com.google.common.io.Resources;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.ContentServer;
import standin.DeviceDataServer;
import standin.LicenseServer;
import standin.ScoresServer;

/**
 * Starts, once per JVM, the stand-in servers from stubs/ that the app talks to on this machine.
 */
final class StandIns {

    private static boolean started;

    private StandIns() {
    }

    static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        LicenseServer.start();
        // A small content package for each of the product's DLCs, as the content server's folder
        // layout wants them: product short name / product version / package / package version.
        File content = Files.createTempDir();
        for (JsonElement dlcJson : JsonParser.parseString(Resources.toString(
                Resources.getResource("productdb/dma/2.6/dlcs.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            String name = dlcJson.getAsJsonObject().get("dlcName").getAsString();
            File dlc = new File(content, "dma/2.6.5025/" + name + "/1.0.0");
            dlc.mkdirs();
            Files.asCharSink(new File(dlc, "readme.txt"), StandardCharsets.UTF_8).write("Test content\n");
        }
        ContentServer.start(content);
        DeviceDataServer.start();
        ScoresServer.start();
    }
}
