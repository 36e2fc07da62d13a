package com.ul.benchmarks.vkinfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's Vulkan info library. Vulkan on this machine is what the Vulkan loader
 * would find: the installable client driver manifests in the standard places, whose "api_version"
 * gives the version. Without a driver to ask, no feature, extension or limit is reported, so
 * every such query answers as for a device that lacks it.
 */
public final class VkInfo {

    private static final String[] ICD_DIRS = {
            "/etc/vulkan/icd.d", "/usr/local/share/vulkan/icd.d", "/usr/share/vulkan/icd.d"};
    private static final Pattern API_VERSION = Pattern.compile("\"api_version\"\\s*:\\s*\"(\\d+)\\.(\\d+)");

    private VkInfo() {
    }

    public static boolean isVulkanSupported() {
        return apiVersion() >= 0;
    }

    public static boolean instanceSupportsVulkanVersion(int major, int minor) {
        return apiVersion() >= major * 1000 + minor;
    }

    public static boolean physicalDeviceSupportsVulkanVersion(int major, int minor) {
        return instanceSupportsVulkanVersion(major, minor);
    }

    public static boolean physicalDeviceSupportsFeature(String feature) {
        return false;
    }

    public static boolean physicalDeviceSupportsExtension(String extension) {
        return false;
    }

    public static double physicalDeviceLimit(String limit) {
        return 0;
    }

    public static int physicalDeviceSubgroupSize() {
        return 0;
    }

    public static boolean physicalDeviceSupportsSubgroupShuffle() {
        return false;
    }

    public static boolean physicalDeviceSupportsAccelerationStructures() {
        return false;
    }

    public static boolean physicalDeviceSupportsRayQuery() {
        return false;
    }

    public static boolean physicalDeviceSupportsQuadOpsInFragmentShader() {
        return false;
    }

    public static boolean physicalDeviceSupportsOMM() {
        return false;
    }

    /**
     * Highest driver API version as major * 1000 + minor; -1 without a driver manifest.
     */
    private static int apiVersion() {
        int best = -1;
        for (String dir : ICD_DIRS) {
            File[] manifests = new File(dir).listFiles((d, name) -> name.endsWith(".json"));
            for (int i = 0; manifests != null && i < manifests.length; i++) {
                try {
                    Matcher m = API_VERSION.matcher(new String(Files.readAllBytes(manifests[i].toPath()),
                            StandardCharsets.UTF_8));
                    if (m.find()) {
                        best = Math.max(best, Integer.parseInt(m.group(1)) * 1000 + Integer.parseInt(m.group(2)));
                    }
                } catch (IOException e) {
                    // An unreadable manifest names no driver.
                }
            }
        }
        return best;
    }
}
