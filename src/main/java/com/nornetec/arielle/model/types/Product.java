package com.nornetec.arielle.model.types;

import com.google.common.collect.ImmutableSet;

/**
 * A product that hosts benchmark tests. The short name is the product's id in result files,
 * product db paths and file names; parseShortName is its inverse. Short names stay within the 8
 * characters that BenchmarkTestApiFamily allows, since some of its tests take them.
 */
public enum Product {

    UNKNOWN("Unknown", "unknown"),
    TEST("Test", "test"),
    SYSTEM_INFO("System Info", "si"),

    PCMARK_05("PCM 05", "pcm05"),
    PCMARK_VANTAGE("PCM Vantage", "pcmv"),
    PCMARK_7("PCM 7", "pcm7"),
    PCMARK_8("PCM 8", "pcm8"),
    PCMARK_10("PCM 10", "pcm10"),
    PCMARK_E("PCM E", "pcme"),
    PCM_ANDROID("PCM Android", "pcma"),

    DM_03("DM 03", "dm03"),
    DM_05("DM 05", "dm05"),
    DM_06("DM 06", "dm06"),
    DM_VANTAGE("DM Vantage", "dmv"),
    DM_11("DM 11", "dm11"),
    DM("DM", "dm"),
    DM_ANDROID("DM Android", "dma"),
    DM_ANDROID_SLING_SHOT("DM Android Sling Shot", "dmass"),

    VRMARK("VRM", "vrm"),
    VRMARK_LATENCY("VRM Latency", "vrml"),
    VRM_ANDROID("VRM Android", "vrma"),

    SERVERMARK("SVM", "svm");

    public static final ImmutableSet<Product> PCM8_ONLY_SET = ImmutableSet.of(PCMARK_8);
    public static final ImmutableSet<Product> PCM10_ONLY_SET = ImmutableSet.of(PCMARK_10);
    public static final ImmutableSet<Product> PCMA_ONLY_SET = ImmutableSet.of(PCM_ANDROID);
    public static final ImmutableSet<Product> SERVERMARK_ONLY_SET = ImmutableSet.of(SERVERMARK);
    public static final ImmutableSet<Product> VRM_MOBILE_SET = ImmutableSet.of(VRM_ANDROID);

    public static final ImmutableSet<Product> DM_WINDOWS_ONLY_SET = ImmutableSet.of(DM);
    public static final ImmutableSet<Product> DM_MOBILE_PLATFORMS_SET = ImmutableSet.of(DM_ANDROID, DM_ANDROID_SLING_SHOT);
    public static final ImmutableSet<Product> DM_ALL_PLATFORMS_SET = ImmutableSet.of(DM, DM_ANDROID, DM_ANDROID_SLING_SHOT);
    public static final ImmutableSet<Product> PCM10_DM_SET = ImmutableSet.of(PCMARK_10, DM);

    public static final ImmutableSet<Product> DM_PRODUCTS = ImmutableSet.of(
            DM_03, DM_05, DM_06, DM_VANTAGE, DM_11, DM, DM_ANDROID, DM_ANDROID_SLING_SHOT);

    /**
     * Products whose runs loop a test and so record a result for every pass.
     */
    public static final ImmutableSet<Product> WITH_MULTIPLE_RESULTS_PER_RUN_SUPPORT = ImmutableSet.of(
            DM, DM_ANDROID, DM_ANDROID_SLING_SHOT);

    private final String name;
    private final String shortName;

    Product(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Exact, case-sensitive match. Null or unmatched input gives UNKNOWN.
     */
    public static Product parseShortName(String shortName) {
        for (Product product : values()) {
            if (product.shortName.equals(shortName)) {
                return product;
            }
        }
        return UNKNOWN;
    }
}
