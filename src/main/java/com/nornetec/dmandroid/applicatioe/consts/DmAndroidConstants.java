/*
 * Maps each benchmark workload type to the Android activity class that runs it, and maps some of
 * those activity classes on to a native wrapper class. Both maps are built once in the static
 * initializer and never change afterwards. getWorkloadActivity reads the first map and throws for
 * an unmapped type; getNativeWrapperInterface calls it and then looks the resulting activity up in
 * the second map, returning null with a warning when no wrapper is registered. bundleVulkanExtras
 * is independent of the maps: for the same workload types whose activity has no wrapper, it stores
 * the concrete Vulkan native activity class in a Bundle under one fixed key.
 */
package com.nornetec.dmandroid.applicatioe.consts;

import android.app.Activity;
import android.os.Bundle;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.booga.nativewrapper.NativeWrapperInterface;
import com.nornetec.booga.nativewrapper.impl.ArkanNativeWrapperImpl;
import com.nornetec.booga.nativewrapper.impl.IceStormNativeWrapperImpl;
import com.nornetec.dmandroid.applicatioe.attan.AttanExtremeVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.attan.AttanVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.attan.AttanWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.disco.DiscoVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.disco.DiscoWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoExtremeVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.pogo.PogoWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.punta.PuntaVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.punta.PuntaWorkloadActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.FarandoleVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.SlingShotVulkanNativeActivity;
import com.nornetec.dmandroid.applicatioe.vulkan.VulkanWorkloadActivity;
import com.nornetec.dmandroid.workload.workload.WorkloadActivity;
import com.nornetec.dmfarandole.ApiOverheadOpenGlWorkloadActivity;
import com.nornetec.dmfarandole.NativeWrapper;
import com.google.common.collect.ImmutableMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DmAndroidConstants {

    public static final String LICENSE_KEY_FILE_NAME = "key.txt";

    private static final Logger log = LoggerFactory.getLogger(DmAndroidConstants.class);

    public static final Product PRODUCT = Product.DM_ANDROID;
    /**
     * Derived from PRODUCT during class initialization, so changing PRODUCT also changes this
     * directory name.
     */
    public static final String DMDIR_ON_SD_CARD = PRODUCT.getName();

    /**
     * Guava's ImmutableMap.Builder.build rejects duplicate keys, so putting the same WorkloadType
     * twice below makes class initialization fail on first use of this class rather than silently
     * keeping one value.
     */
    private static final ImmutableMap<WorkloadType, Class<? extends Activity>> activityClassByWorkloadType;
    /**
     * Keyed by the Class objects used as values in activityClassByWorkloadType, so a wrapper is
     * found only when the activity class here is exactly the class stored for the workload type;
     * activities without an entry give null.
     */
    private static final ImmutableMap<Class<? extends Activity>, Class<? extends NativeWrapperInterface>> nativeWrapperByActivity;
    static {
        ImmutableMap.Builder<WorkloadType, Class<? extends Activity>> builder = ImmutableMap.builder();

        // Every Ice Storm variant shares the imported dmandroid WorkloadActivity, which is also
        // the key that attaches IceStormNativeWrapperImpl further down.
        builder.put(WorkloadType.ICE_STORM_DEMO_CUSTOM, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT1_CUSTOM, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT2_CUSTOM, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_PHYSICS_CUSTOM, WorkloadActivity.class);

        builder.put(WorkloadType.ICE_STORM_DEMO_PERFORMANCE, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT1_PERFORMANCE, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT2_PERFORMANCE, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_PHYSICS_PERFORMANCE, WorkloadActivity.class);

        builder.put(WorkloadType.ICE_STORM_DEMO_EXTREME, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT1_EXTREME, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT2_EXTREME, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_PHYSICS_EXTREME, WorkloadActivity.class);

        builder.put(WorkloadType.ICE_STORM_DEMO_UNLIMITED, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT1_UNLIMITED, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_GT2_UNLIMITED, WorkloadActivity.class);
        builder.put(WorkloadType.ICE_STORM_PHYSICS_UNLIMITED, WorkloadActivity.class);

        // Written fully qualified because it has the same simple name as the imported
        // WorkloadActivity; the two are distinct classes and distinct keys, and this one is paired
        // with ArkanNativeWrapperImpl.
        builder.put(WorkloadType.SLING_SHOT_DEMO_CUSTOM, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_CUSTOM, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_CUSTOM, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_CUSTOM, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_30, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_30, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_30, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_30, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_30_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_30_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_30_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_30_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_31, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_31, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_31, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_31, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_31_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_31_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_31_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_31_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_30_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_30_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_30_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_30_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_30_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_30_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_30_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_30_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_31_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_31_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_31_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_31_HDR, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_ES_31_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_ES_31_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_ES_31_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_ES_31_HDR_UNLIMITED, com.nornetec.dmarkan.workload.workload.WorkloadActivity.class);

        // Sling Shot Vulkan variants share VulkanWorkloadActivity, which has no native wrapper
        // entry; the concrete native activity for them comes from bundleVulkanExtras instead.
        builder.put(WorkloadType.SLING_SHOT_DEMO_VULKAN, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_VULKAN, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_VULKAN, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_VULKAN, VulkanWorkloadActivity.class);

        builder.put(WorkloadType.SLING_SHOT_DEMO_VULKAN_UNLIMITED, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT1_VULKAN_UNLIMITED, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_GT2_VULKAN_UNLIMITED, VulkanWorkloadActivity.class);
        builder.put(WorkloadType.SLING_SHOT_PHYSICS_VULKAN_UNLIMITED, VulkanWorkloadActivity.class);

        // Farandole splits by graphics API: the OpenGL ES variant gets an activity with a wrapper
        // (NativeWrapper), while the Vulkan variant shares VulkanWorkloadActivity with Sling Shot
        // Vulkan and is told apart only by the extra that bundleVulkanExtras writes.
        builder.put(WorkloadType.FARANDOLE_OPENGL_ES_30_CUSTOM, ApiOverheadOpenGlWorkloadActivity.class);
        builder.put(WorkloadType.FARANDOLE_VULKAN_CUSTOM, VulkanWorkloadActivity.class);


        // All eight Wild Life variants share AttanWorkloadActivity; bundleVulkanExtras later
        // splits them into a regular and an extreme native activity.
        builder.put(WorkloadType.WILD_LIFE_PERFORMANCE, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_UNLIMITED, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_SUSTAINED_PERFORMANCE, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_SUSTAINED_UNLIMITED, AttanWorkloadActivity.class);

        builder.put(WorkloadType.WILD_LIFE_EXTREME, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_EXTREME_UNLIMITED, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_SUSTAINED_EXTREME, AttanWorkloadActivity.class);
        builder.put(WorkloadType.WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED, AttanWorkloadActivity.class);

        // Solar Bay follows the Wild Life pattern: one shared activity here, and two native
        // activities chosen in bundleVulkanExtras according to whether the type is an extreme one.
        builder.put(WorkloadType.SOLAR_BAY_PERFORMANCE, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_UNLIMITED, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_SUSTAINED_PERFORMANCE, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_SUSTAINED_UNLIMITED, PogoWorkloadActivity.class);

        builder.put(WorkloadType.SOLAR_BAY_EXTREME, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_EXTREME_UNLIMITED, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_EXTREME_SUSTAINED, PogoWorkloadActivity.class);
        builder.put(WorkloadType.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED, PogoWorkloadActivity.class);

        builder.put(WorkloadType.STEEL_NOMAD_LIGHT, DiscoWorkloadActivity.class);
        builder.put(WorkloadType.STEEL_NOMAD_LIGHT_UNLIMITED, DiscoWorkloadActivity.class);
        builder.put(WorkloadType.STEEL_NOMAD_LIGHT_STRESS_TEST, DiscoWorkloadActivity.class);
        builder.put(WorkloadType.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST, DiscoWorkloadActivity.class);

        builder.put(WorkloadType.OMM_OFF_CUSTOM, PuntaWorkloadActivity.class);
        builder.put(WorkloadType.OMM_ON_CUSTOM, PuntaWorkloadActivity.class);

        // After this point any WorkloadType not put above is unknown, and getWorkloadActivity
        // throws for it.
        activityClassByWorkloadType = builder.build();

        // Only three activity classes get a wrapper; every other activity mapped above is left out
        // on purpose, and those are exactly the cases bundleVulkanExtras handles.
        ImmutableMap.Builder<Class<? extends Activity>, Class<? extends NativeWrapperInterface>> nativeWrapperBuilder = ImmutableMap.builder();
        nativeWrapperBuilder.put(WorkloadActivity.class, IceStormNativeWrapperImpl.class);
        nativeWrapperBuilder.put(com.nornetec.dmarkan.workload.workload.WorkloadActivity.class, ArkanNativeWrapperImpl.class);
        nativeWrapperBuilder.put(ApiOverheadOpenGlWorkloadActivity.class, NativeWrapper.class);

        nativeWrapperByActivity = nativeWrapperBuilder.build();
    }

    /**
     * Checks containsKey before get so an unmapped type fails loudly instead of returning null. A
     * null workloadType also ends up here, because ImmutableMap.containsKey(null) is false, giving
     * a RuntimeException whose message contains "null".
     */
    public static Class<? extends Activity> getWorkloadActivity(WorkloadType workloadType) {
        if (!activityClassByWorkloadType.containsKey(workloadType)) {
            throw new RuntimeException("Activity class for workloadType " + workloadType + " is unknown");
        }

        return activityClassByWorkloadType.get(workloadType);
    }

    /**
     * Two lookups in a row. ICE_STORM_GT1_PERFORMANCE goes to WorkloadActivity and then
     * IceStormNativeWrapperImpl; WILD_LIFE_EXTREME goes to AttanWorkloadActivity, finds no entry,
     * logs a warning and returns null. An unmapped workload type never gets here, because
     * getWorkloadActivity throws first.
     */
    public static Class<? extends NativeWrapperInterface> getNativeWrapperInterface(WorkloadType workloadType) {
        Class<? extends Activity> activity = getWorkloadActivity(workloadType);

        // Only a warning: a missing wrapper is expected for the Vulkan-style activities, so
        // callers must be ready for a null result.
        if (!nativeWrapperByActivity.containsKey(activity)) {
            log.warn("Native wrapper class for workloadType " + workloadType + " is unknown - this is fine if it is a test using NativeActivity" +
                    " (like Vulkan tests)");
        }

        // ImmutableMap.get returns null for a missing key, which is the result described in the
        // warning above.
        return nativeWrapperByActivity.get(activity);
    }

    /**
     * Bundle extra values needed to launch Vulkan tests.
     */
    public static void bundleVulkanExtras(WorkloadType workloadType, Bundle into) {
        // The switch has no default, so types not listed, such as Ice Storm, the Sling Shot ES
        // variants or Farandole OpenGL ES, leave the Bundle untouched. The listed cases are
        // exactly the types whose activity has no wrapper entry, so adding such a type to the map
        // without a case here leaves it with neither a wrapper nor a native activity. A null
        // workloadType throws NullPointerException when the enum switch runs. A Class is
        // Serializable, so it can be stored directly, and it replaces any earlier value under the
        // same key.
        switch (workloadType) {
            case FARANDOLE_VULKAN_CUSTOM:
                // This extra is the only thing here that separates Farandole Vulkan from the Sling
                // Shot Vulkan types, since both use VulkanWorkloadActivity.
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", FarandoleVulkanNativeActivity.class);
                break;
            // All eight Sling Shot Vulkan types, regular and unlimited, use one native activity.
            case SLING_SHOT_DEMO_VULKAN:
            case SLING_SHOT_GT1_VULKAN:
            case SLING_SHOT_GT2_VULKAN:
            case SLING_SHOT_PHYSICS_VULKAN:
            case SLING_SHOT_DEMO_VULKAN_UNLIMITED:
            case SLING_SHOT_GT1_VULKAN_UNLIMITED:
            case SLING_SHOT_GT2_VULKAN_UNLIMITED:
            case SLING_SHOT_PHYSICS_VULKAN_UNLIMITED:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", SlingShotVulkanNativeActivity.class);
                break;
            // Wild Life types that are not extreme, both regular and sustained, share the regular
            // Attan native activity.
            case WILD_LIFE_PERFORMANCE:
            case WILD_LIFE_UNLIMITED:
            case WILD_LIFE_SUSTAINED_PERFORMANCE:
            case WILD_LIFE_SUSTAINED_UNLIMITED:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", AttanVulkanNativeActivity.class);
                break;
            // Extreme Wild Life types go to a separate native activity, although
            // getWorkloadActivity returns the same AttanWorkloadActivity for them.
            case WILD_LIFE_EXTREME:
            case WILD_LIFE_EXTREME_UNLIMITED:
            case WILD_LIFE_SUSTAINED_EXTREME:
            case WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", AttanExtremeVulkanNativeActivity.class);
                break;
            // Solar Bay types that are not extreme use the regular Pogo native activity.
            case SOLAR_BAY_PERFORMANCE:
            case SOLAR_BAY_UNLIMITED:
            case SOLAR_BAY_SUSTAINED_PERFORMANCE:
            case SOLAR_BAY_SUSTAINED_UNLIMITED:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", PogoVulkanNativeActivity.class);
                break;
            // Extreme Solar Bay types, including both sustained variants, use the extreme Pogo
            // native activity, while still sharing PogoWorkloadActivity in the map.
            case SOLAR_BAY_EXTREME:
            case SOLAR_BAY_EXTREME_UNLIMITED:
            case SOLAR_BAY_EXTREME_SUSTAINED:
            case SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", PogoExtremeVulkanNativeActivity.class);
                break;
            // All four Steel Nomad Light types, stress tests included, share one native activity,
            // just as they share DiscoWorkloadActivity.
            case STEEL_NOMAD_LIGHT:
            case STEEL_NOMAD_LIGHT_UNLIMITED:
            case STEEL_NOMAD_LIGHT_STRESS_TEST:
            case STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", DiscoVulkanNativeActivity.class);
                break;
            // Both OMM settings use the same native activity; whether OMM is on or off is not
            // decided anywhere in this code.
            case OMM_OFF_CUSTOM:
            case OMM_ON_CUSTOM:
                into.putSerializable("com.nornetec.android.VULKAN_NATIVE_ACTIVITY_CLASS", PuntaVulkanNativeActivity.class);
                break;
        }
    }
}
