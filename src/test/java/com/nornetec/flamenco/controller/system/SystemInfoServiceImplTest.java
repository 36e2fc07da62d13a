/*
 * Runs SystemInfoServiceImpl.refresh under Robolectric with the reported ABI forced to x86_64 and
 * CPUID shadowed. It compares the first CPU's model, architecture and core count, and the total
 * RAM, with what the host's /proc and /sys files report. The test therefore needs a Linux host
 * that has those files.
 */
package com.nornetec.flamenco.controller.system;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.selvovo.cpuidsdk.CPUID;
import com.selvovo.cpuidsdk.ShadowCPUID;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Reads this machine's CPU and memory through CPUID, with the ABI of this machine so that the
 * x86 detection path and its CPUID stand-in are used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.selvovo.cpuidsdk", shadows = ShadowCPUID.class)
public class SystemInfoServiceImplTest {

    /**
     * Holds the ABIs that Build reported before the test, so that restoreAbi can put them back on
     * the static field the tests share.
     */
    private String[] abis;

    @Before
    public void useHostAbi() {
        abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is a static final field of Build, so it is replaced through reflection.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"x86_64"});
        // Each test starts from a cleared CPUID singleton, whatever earlier tests in this JVM did
        // with it.
        CPUID.getInstance().clear();
    }

    @After
    public void restoreAbi() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
    }

    @Test
    public void refreshReadsThisMachinesCpuAndMemory() throws Exception {
        SystemInfo systemInfo = new SystemInfoServiceImpl(RuntimeEnvironment.getApplication(), false).refresh();

        List<String> cpuinfo = Files.readAllLines(new File("/proc/cpuinfo").toPath(), StandardCharsets.UTF_8);
        String modelName = null;
        for (String line : cpuinfo) {
            if (modelName == null && line.startsWith("model name")) {
                // Takes the text after the colon on the first model name line and cuts it at " @
                // ". For example, " Some CPU @ 3.00GHz" becomes " Some CPU", and the leading space
                // is kept.
                modelName = line.substring(line.indexOf(':') + 1).split(" @ ")[0];
            }
        }
        String memTotal = Files.readAllLines(new File("/proc/meminfo").toPath(), StandardCharsets.UTF_8).get(0);
        // The first meminfo line is MemTotal in kB. Stripping the non-digits and dividing by 1024
        // gives MB, so 16384000 kB becomes 16000.
        int memTotalMb = Integer.parseInt(memTotal.replaceAll("\\D", "")) / 1024;
        // Counts the cpuN directories, one per logical CPU. This count must equal the number of
        // core frequencies in the first CpuData.
        String[] cpus = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu[0-9]+"));

        CpuData cpu = systemInfo.getCpus().get(0);
        assertEquals(modelName, cpu.getModel());
        assertEquals("x86", cpu.getArchitecture());
        assertEquals(cpus.length, cpu.getCoreFrequenciesHz().length);
        assertEquals(memTotalMb, systemInfo.getMemory().getTotalRamMB());
    }
}
