package com.ul.benchmarks.vkinfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the device's Vulkan info library. The device's GPU is described in
 * {@value #DEVICE_FILE}: its API version ("major.minor"), the features it supports (those of the
 * Vulkan 1.0 feature struct and of the extension feature structs, such as accelerationStructure,
 * rayQuery and micromap), its limits, extensions, subgroup size and subgroup operations. Whatever
 * the description leaves out the device lacks; without the file it has no Vulkan.
 */
public final class VkInfo {

    static final String DEVICE_FILE = "stubs/com/ul/benchmarks/vkinfo/device.json";

    private static JsonObject device;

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
        return listed("features", feature);
    }

    public static boolean physicalDeviceSupportsExtension(String extension) {
        return listed("extensions", extension);
    }

    public static double physicalDeviceLimit(String limit) {
        JsonObject limits = device().getAsJsonObject("limits");
        return limits != null && limits.has(limit) ? limits.get(limit).getAsDouble() : 0;
    }

    public static int physicalDeviceSubgroupSize() {
        return device().has("subgroupSize") ? device().get("subgroupSize").getAsInt() : 0;
    }

    public static boolean physicalDeviceSupportsSubgroupShuffle() {
        return listed("subgroupOperations", "shuffle");
    }

    public static boolean physicalDeviceSupportsAccelerationStructures() {
        return physicalDeviceSupportsFeature("accelerationStructure");
    }

    public static boolean physicalDeviceSupportsRayQuery() {
        return physicalDeviceSupportsFeature("rayQuery");
    }

    public static boolean physicalDeviceSupportsQuadOpsInFragmentShader() {
        return listed("subgroupOperations", "quad");
    }

    public static boolean physicalDeviceSupportsOMM() {
        return physicalDeviceSupportsFeature("micromap");
    }

    /**
     * The API version as major * 1000 + minor; -1 without Vulkan.
     */
    private static int apiVersion() {
        if (!device().has("apiVersion")) {
            return -1;
        }
        String[] version = device().get("apiVersion").getAsString().split("\\.");
        return Integer.parseInt(version[0]) * 1000 + Integer.parseInt(version[1]);
    }

    private static boolean listed(String list, String name) {
        if (device().has(list)) {
            for (JsonElement element : device().getAsJsonArray(list)) {
                if (element.getAsString().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static synchronized JsonObject device() {
        if (device == null) {
            try {
                device = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DEVICE_FILE)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                device = new JsonObject();
            }
        }
        return device;
    }
}
