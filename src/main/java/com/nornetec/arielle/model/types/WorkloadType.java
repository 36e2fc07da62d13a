/*
 * Lists the known workloads, each tied to a benchmark test family, a preset and the name that
 * findByName looks up. findByName, and its alias get, map a name back to a constant by linear
 * scan, with UNKNOWN as the fallback. The two public sets are computed at class initialisation by
 * scanning values(). That works because enum constants are created before the static fields
 * declared after them. isDemo reads the Java constant name, while isStressTest and isSolarBay read
 * the family.
 */
package com.nornetec.arielle.model.types;

import com.google.common.collect.ImmutableSet;

/**
 * The type of one workload. Its name follows the rule of the workload set names (see
 * WorkloadSetTypeEnum); a workload that is the only one of its set has the set's name.
 */
public enum WorkloadType {

    /**
     * UNKNOWN is the fallback of findByName. Its family is in no family set or check here, and its
     * constant name has no "_DEMO_", so all three predicates return false for it.
     */
    UNKNOWN(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN, "Unknown"),
    /**
     * A name joins family, workload part and a preset suffix. Custom workloads end in "C", as in
     * FARANDOLE_DX12_CUSTOM giving "FarandoleDx12C".
     */
    FARANDOLE_DX11_1_MULTI_THREADED_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleDx111MultiThreadedC"),
    FARANDOLE_DX11_1_SINGLE_THREADED_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleDx111SingleThreadedC"),
    FARANDOLE_DX11_MULTI_THREADED_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleDx11MultiThreadedC"),
    FARANDOLE_DX11_SINGLE_THREADED_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleDx11SingleThreadedC"),
    FARANDOLE_DX12_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleDx12C"),
    FARANDOLE_FT1_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleFt1C"),
    FARANDOLE_MANTLE_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleMantleC"),
    FARANDOLE_OPENGL_ES_30_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleOpenglEs30C"),
    FARANDOLE_VULKAN_CUSTOM(BenchmarkTestFamily.FARANDOLE, Preset.CUSTOM, "FarandoleVulkanC"),
    /**
     * Ice Storm names end in X for EXTREME, P for PERFORMANCE, U for UNLIMITED and C for CUSTOM.
     * For example, ICE_STORM_GT1_EXTREME gives "IceStormGt1X".
     */
    ICE_STORM_DEMO_CUSTOM(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "IceStormDemoC"),
    ICE_STORM_DEMO_EXTREME(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "IceStormDemoX"),
    ICE_STORM_DEMO_PERFORMANCE(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "IceStormDemoP"),
    ICE_STORM_DEMO_UNLIMITED(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "IceStormDemoU"),
    ICE_STORM_GT1_CUSTOM(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "IceStormGt1C"),
    ICE_STORM_GT1_EXTREME(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "IceStormGt1X"),
    ICE_STORM_GT1_PERFORMANCE(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "IceStormGt1P"),
    ICE_STORM_GT1_UNLIMITED(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "IceStormGt1U"),
    ICE_STORM_GT2_CUSTOM(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "IceStormGt2C"),
    ICE_STORM_GT2_EXTREME(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "IceStormGt2X"),
    ICE_STORM_GT2_PERFORMANCE(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "IceStormGt2P"),
    ICE_STORM_GT2_UNLIMITED(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "IceStormGt2U"),
    ICE_STORM_PHYSICS_CUSTOM(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "IceStormPhysicsC"),
    ICE_STORM_PHYSICS_EXTREME(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "IceStormPhysicsX"),
    ICE_STORM_PHYSICS_PERFORMANCE(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "IceStormPhysicsP"),
    ICE_STORM_PHYSICS_UNLIMITED(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "IceStormPhysicsU"),
    OMM_OFF_CUSTOM(BenchmarkTestFamily.OMM, Preset.CUSTOM, "OMMOffC"),
    OMM_ON_CUSTOM(BenchmarkTestFamily.OMM, Preset.CUSTOM, "OMMOnC"),
    SLING_SHOT_DEMO_CUSTOM(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "SlingShotDemoC"),
    /**
     * Sling Shot names end in one letter per preset, the same letter across demo, GT1, GT2 and
     * physics; for example, ES_30 gives "SlingShotDemoM" and "SlingShotGt1M". findByName returns
     * the first match, so each name must stay distinct from every other constant's name.
     */
    SLING_SHOT_DEMO_ES_30(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30, "SlingShotDemoM"),
    SLING_SHOT_DEMO_ES_30_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR, "SlingShotDemoI"),
    SLING_SHOT_DEMO_ES_30_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED, "SlingShotDemoK"),
    SLING_SHOT_DEMO_ES_30_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED, "SlingShotDemoV"),
    SLING_SHOT_DEMO_ES_31(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31, "SlingShotDemoN"),
    SLING_SHOT_DEMO_ES_31_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR, "SlingShotDemoJ"),
    SLING_SHOT_DEMO_ES_31_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED, "SlingShotDemoL"),
    SLING_SHOT_DEMO_ES_31_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED, "SlingShotDemoW"),
    SLING_SHOT_DEMO_VULKAN(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "SlingShotDemoB"),
    SLING_SHOT_DEMO_VULKAN_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED, "SlingShotDemoH"),
    SLING_SHOT_GT1_CUSTOM(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "SlingShotGt1C"),
    SLING_SHOT_GT1_ES_30(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30, "SlingShotGt1M"),
    SLING_SHOT_GT1_ES_30_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR, "SlingShotGt1I"),
    SLING_SHOT_GT1_ES_30_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED, "SlingShotGt1K"),
    SLING_SHOT_GT1_ES_30_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED, "SlingShotGt1V"),
    SLING_SHOT_GT1_ES_31(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31, "SlingShotGt1N"),
    SLING_SHOT_GT1_ES_31_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR, "SlingShotGt1J"),
    SLING_SHOT_GT1_ES_31_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED, "SlingShotGt1L"),
    SLING_SHOT_GT1_ES_31_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED, "SlingShotGt1W"),
    SLING_SHOT_GT1_VULKAN(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "SlingShotGt1B"),
    SLING_SHOT_GT1_VULKAN_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED, "SlingShotGt1H"),
    SLING_SHOT_GT2_CUSTOM(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "SlingShotGt2C"),
    SLING_SHOT_GT2_ES_30(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30, "SlingShotGt2M"),
    SLING_SHOT_GT2_ES_30_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR, "SlingShotGt2I"),
    SLING_SHOT_GT2_ES_30_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED, "SlingShotGt2K"),
    SLING_SHOT_GT2_ES_30_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED, "SlingShotGt2V"),
    SLING_SHOT_GT2_ES_31(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31, "SlingShotGt2N"),
    SLING_SHOT_GT2_ES_31_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR, "SlingShotGt2J"),
    SLING_SHOT_GT2_ES_31_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED, "SlingShotGt2L"),
    SLING_SHOT_GT2_ES_31_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED, "SlingShotGt2W"),
    SLING_SHOT_GT2_VULKAN(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "SlingShotGt2B"),
    SLING_SHOT_GT2_VULKAN_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED, "SlingShotGt2H"),
    SLING_SHOT_PHYSICS_CUSTOM(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "SlingShotPhysicsC"),
    SLING_SHOT_PHYSICS_ES_30(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30, "SlingShotPhysicsM"),
    SLING_SHOT_PHYSICS_ES_30_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR, "SlingShotPhysicsI"),
    SLING_SHOT_PHYSICS_ES_30_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED, "SlingShotPhysicsK"),
    SLING_SHOT_PHYSICS_ES_30_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED, "SlingShotPhysicsV"),
    SLING_SHOT_PHYSICS_ES_31(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31, "SlingShotPhysicsN"),
    SLING_SHOT_PHYSICS_ES_31_HDR(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR, "SlingShotPhysicsJ"),
    SLING_SHOT_PHYSICS_ES_31_HDR_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED, "SlingShotPhysicsL"),
    SLING_SHOT_PHYSICS_ES_31_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED, "SlingShotPhysicsW"),
    SLING_SHOT_PHYSICS_VULKAN(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "SlingShotPhysicsB"),
    SLING_SHOT_PHYSICS_VULKAN_UNLIMITED(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED, "SlingShotPhysicsH"),
    SOLAR_BAY_EXTREME(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME, "SolarBayX"),
    /**
     * This constant's family is SOLAR_BAY_SUSTAINED, so both isStressTest and isSolarBay return
     * true for it.
     */
    SOLAR_BAY_EXTREME_SUSTAINED(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME, "SolarBayXSustainedP"),
    SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.EXTREME_UNLIMITED, "SolarBayXSustainedU"),
    SOLAR_BAY_EXTREME_UNLIMITED(BenchmarkTestFamily.SOLAR_BAY, Preset.EXTREME_UNLIMITED, "SolarBayXU"),
    SOLAR_BAY_PERFORMANCE(BenchmarkTestFamily.SOLAR_BAY, Preset.PERFORMANCE, "SolarBayP"),
    SOLAR_BAY_SUSTAINED_PERFORMANCE(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.PERFORMANCE, "SolarBaySustainedP"),
    SOLAR_BAY_SUSTAINED_UNLIMITED(BenchmarkTestFamily.SOLAR_BAY_SUSTAINED, Preset.UNLIMITED, "SolarBaySustainedU"),
    SOLAR_BAY_UNLIMITED(BenchmarkTestFamily.SOLAR_BAY, Preset.UNLIMITED, "SolarBayU"),
    /**
     * The stress-test variants differ from STEEL_NOMAD_LIGHT by family, not preset: both use
     * LIGHT, but only STEEL_NOMAD_SUSTAINED is a stress-test family.
     */
    STEEL_NOMAD_LIGHT(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "SteelNomadLT"),
    STEEL_NOMAD_LIGHT_STRESS_TEST(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT, "SteelNomadLTST"),
    STEEL_NOMAD_LIGHT_UNLIMITED(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED, "SteelNomadLTU"),
    STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED, "SteelNomadLTUST"),
    /**
     * These four TIME_SPY constants make up TIME_SPY_WORKLOADS. Only the three whose constant
     * names contain "_DEMO_" are demos.
     */
    TIME_SPY_CPU_TEST_CUSTOM(BenchmarkTestFamily.TIME_SPY, Preset.CUSTOM, "TimeSpyCpuTestC"),
    TIME_SPY_DEMO_CUSTOM(BenchmarkTestFamily.TIME_SPY, Preset.CUSTOM, "TimeSpyDemoC"),
    TIME_SPY_DEMO_EXTREME(BenchmarkTestFamily.TIME_SPY, Preset.EXTREME, "TimeSpyDemoX"),
    TIME_SPY_DEMO_PERFORMANCE(BenchmarkTestFamily.TIME_SPY, Preset.PERFORMANCE, "TimeSpyDemoP"),
    WILD_LIFE_EXTREME(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME, "WildLifeX"),
    WILD_LIFE_EXTREME_UNLIMITED(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED, "WildLifeXU"),
    WILD_LIFE_PERFORMANCE(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE, "WildLifeP"),
    /**
     * Wild Life splits like Solar Bay: the WILD_LIFE_SUSTAINED family makes these four stress
     * tests, while the plain WILD_LIFE constants with the same presets are not.
     */
    WILD_LIFE_SUSTAINED_EXTREME(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME, "WildLifeSustainedX"),
    WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED, "WildLifeSustainedXU"),
    WILD_LIFE_SUSTAINED_PERFORMANCE(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE, "WildLifeSustainedP"),
    WILD_LIFE_SUSTAINED_UNLIMITED(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED, "WildLifeSustainedU"),
    WILD_LIFE_UNLIMITED(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED, "WildLifeU");

    /**
     * byFamily keeps declaration order, so the set iterates TIME_SPY_CPU_TEST_CUSTOM first, then
     * the custom, extreme and performance demos.
     */
    public static final ImmutableSet<WorkloadType> TIME_SPY_WORKLOADS = byFamily(BenchmarkTestFamily.TIME_SPY);

    /**
     * A workload is in this set when its preset is either of the two given presets. The family and
     * the name play no part.
     */
    public static final ImmutableSet<WorkloadType> VR_EXPERIENCE_TYPES = byPreset(Preset.EXPERIENCE_DESKTOP, Preset.EXPERIENCE_HMD);

    /**
     * Stress-test status depends on the family alone. WILD_LIFE_SUSTAINED_PERFORMANCE counts, but
     * WILD_LIFE_PERFORMANCE, with the same preset, does not. Only isStressTest reads this set.
     */
    private static final ImmutableSet<BenchmarkTestFamily> STRESS_TEST_FAMILIES = ImmutableSet.of(
            BenchmarkTestFamily.WILD_LIFE_SUSTAINED, BenchmarkTestFamily.SOLAR_BAY_SUSTAINED,
            BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, BenchmarkTestFamily.FIRE_STRIKE_STRESS_TEST,
            BenchmarkTestFamily.SKY_DIVER_STRESS_TEST, BenchmarkTestFamily.TIME_SPY_STRESS_TEST);

    private final BenchmarkTestFamily family;
    private final Preset preset;
    /**
     * The lookup key of findByName. It differs from name(), the Java constant name that isDemo
     * reads.
     */
    private final String name;

    WorkloadType(BenchmarkTestFamily family, Preset preset, String name) {
        this.family = family;
        this.preset = preset;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Preset getPreset() {
        return preset;
    }

    /**
     * Demo workloads are the ones whose constant names a DEMO part.
     */
    public boolean isDemo() {
        // This tests the Java constant name, not the name field. ICE_STORM_DEMO_EXTREME matches,
        // but ICE_STORM_GT1_EXTREME does not. Each demo constant here has a preset part after
        // DEMO; a constant ending in "_DEMO" would not match, and renaming a constant changes the
        // result.
        return name().contains("_DEMO_");
    }

    public boolean isStressTest() {
        // For example, STEEL_NOMAD_LIGHT_STRESS_TEST gives true and STEEL_NOMAD_LIGHT gives false.
        return STRESS_TEST_FAMILIES.contains(family);
    }

    public boolean isSolarBay() {
        // Both Solar Bay families count, so the eight SOLAR_BAY constants, sustained ones
        // included, all return true.
        return family == BenchmarkTestFamily.SOLAR_BAY || family == BenchmarkTestFamily.SOLAR_BAY_SUSTAINED;
    }

    /**
     * Exact, case-sensitive match of the name. Null or unmatched input gives UNKNOWN.
     */
    public static WorkloadType findByName(String name) {
        // Each call scans all constants in declaration order, and the first match wins.
        for (WorkloadType type : values()) {
            // The stored name is never null, so equals(null) is false and a null argument falls
            // through to UNKNOWN. The input "Unknown" matches UNKNOWN itself, which looks the same
            // as no match to the caller.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static WorkloadType get(String name) {
        // Same result as findByName for every input, null included.
        return findByName(name);
    }

    /**
     * The static field initialisers call this. values() already holds every constant at that
     * point, because constants are initialised before the later static fields.
     */
    private static ImmutableSet<WorkloadType> byFamily(BenchmarkTestFamily family) {
        ImmutableSet.Builder<WorkloadType> builder = ImmutableSet.builder();
        for (WorkloadType type : values()) {
            if (type.family == family) {
                builder.add(type);
            }
        }
        return builder.build();
    }

    private static ImmutableSet<WorkloadType> byPreset(Preset... presets) {
        // Copying the varargs into a set merges duplicate presets and gives each per-constant
        // check a hash lookup.
        ImmutableSet<Preset> presetSet = ImmutableSet.copyOf(presets);
        ImmutableSet.Builder<WorkloadType> builder = ImmutableSet.builder();
        for (WorkloadType type : values()) {
            if (presetSet.contains(type.preset)) {
                builder.add(type);
            }
        }
        return builder.build();
    }
}
