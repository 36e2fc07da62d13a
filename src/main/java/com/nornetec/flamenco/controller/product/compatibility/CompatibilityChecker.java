/*
 * Decides whether the device can run one benchmark test by checking its requirements in a fixed
 * order and returning the first issue found, or null when all of them pass. The constructor
 * captures the OpenGL ES version, driver and extension strings once, so every later check compares
 * against that snapshot. Generic checks come first: Android SDK level, RAM through the test
 * details provider, then OpenGL ES version, extensions and driver. Vulkan checks follow, keyed to
 * particular test families, presets or test constants and queried through VkInfo. Each Vulkan
 * check sits in its own try block, so any exception counts as that check failing.
 */
package com.nornetec.flamenco.controller.product.compatibility;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdbloaders.AllTestAndPresetTypes;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.productdb.CompatibilityRequirements;
import com.nornetec.arielle.productdb.DlcProvidedBenchmarkTest;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.controller.system.OpenGLDetails;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.ul.benchmarks.vkinfo.VkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class CompatibilityChecker {

    private final TestDetailsProvider testDetailProvider;
    /**
     * Never null after construction: a missing or empty version string yields a Version built with
     * no arguments, so the extension check can read its major and minor without a null test.
     */
    private final Version glesVersion;
    /**
     * Compared by exact string equality against a test's set of incompatible drivers; null skips
     * that check.
     */
    private final String glesDriver;
    /**
     * Whitespace-separated extension names, split into whole names each time extension groups are
     * checked; null fails any extension group.
     */
    private final String glesExtensions;
    private final Context ctx;

    public CompatibilityChecker(TestDetailsProvider testDetailProvider, OpenGLDetails openGLDetails, Context context) {
        this.testDetailProvider = testDetailProvider;
        this.glesVersion = StringUtils.isEmptyOrNull(openGLDetails.glesVersion) ? new Version() : new Version(openGLDetails.glesVersion);
        this.glesDriver = openGLDetails.driverVersion;
        this.glesExtensions = openGLDetails.extensions;
        this.ctx = context;
    }

    /**
     * Returns the first failing requirement as one of the shared CompatibilityIssue constants, or
     * null when the device passes everything. Order matters: a device that fails both the SDK and
     * the OpenGL checks is reported only for SDK. The Vulkan blocks are not mutually exclusive, so
     * a test that matches several of them must pass each in turn.
     */
    public CompatibilityIssue checkCompatibility(DlcProvidedBenchmarkTest benchmarkTestAndRequirements) {

        TestAndPresetType testAndPreset = benchmarkTestAndRequirements.getBenchmarkTest();
        CompatibilityRequirements requirements = benchmarkTestAndRequirements.getRequirements();
        Log.d("compatibility", String.format("Checking requirements for %s, %s", testAndPreset.getJavaConstantName(), testAndPreset.getBenchmarkTestFamily()));


        Log.d("compatibility", String.format("requirements.getMinSdkVersion(): %d", requirements.getMinSdkVersion()));

        // A null minimum SDK passes. On failure, the minimum Android version becomes the issue's
        // only parameter, which getMessageLocalized places in the SDK message. It is written into
        // the shared constant itself, so it reflects the most recent test that failed this check.
        if (!checkSdkVersion(requirements.getMinSdkVersion())) {
            Log.d("compatibility", String.format("not compatible"));
            CompatibilityIssue issue = CompatibilityIssue.COMPATIBILITY_ISSUE_SDK_VERSION;
            issue.setParameters(requirements.getMinAndroidVersion());
            return issue;
        }

        // RAM is checked only when a provider was supplied and the test states a requirement. The
        // requirement string is parsed with Double.valueOf, so text that is not a number throws
        // NumberFormatException out of this method, because no try block surrounds it.
        if (testDetailProvider != null && requirements.getMinRamRequirement() != null) {
            if (!testDetailProvider.meetsMinimumRAMRequirement(ctx, Double.valueOf(requirements.getMinRamRequirement()))) {
                CompatibilityIssue issue = CompatibilityIssue.COMPATIBILITY_ISSUE_RAM_REQUIREMENT;
                issue.setParameters(requirements.getMinRamRequirement());
                return issue;
            }
        }

        // These three OpenGL issues are returned without parameters.
        if (!checkOpenGLVersion(requirements.getMinGlesVersion())) {
            return CompatibilityIssue.COMPATIBILITY_ISSUE_OPENGL_VERSION;
        }

        if (!checkOpenGlExtensions(requirements.getGlesExtensions())) {
            return CompatibilityIssue.COMPATIBILITY_ISSUE_OPENGL_EXTENSIONS;
        }

        if (!checkForValidOpenGlDriver(requirements.getIncompatibleGlesDrivers())) {
            return CompatibilityIssue.COMPATIBILITY_ISSUE_OPENGL_DRIVER;
        }


        //VULKAN
        try {
            // Farandole needs both the Vulkan instance and the physical device to report 1.0
            // support; an exception from either query is reported the same way as missing support.
            if (testAndPreset.getBenchmarkTestFamily().equals(BenchmarkTestFamily.FARANDOLE)) {
                if (!VkInfo.instanceSupportsVulkanVersion(1, 0) || !VkInfo.physicalDeviceSupportsVulkanVersion(1, 0)) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN;
                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Farandole. Device must have Vulkan 1.0 support");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN;
        }

        try {
            // Any test on the Vulkan or unlimited Vulkan preset gets the same 1.0 check, whatever
            // its family. Because the whole condition is inside the try, an exception from
            // getPreset or equals also yields the Vulkan issue.
            if (testAndPreset.getPreset().equals(Preset.VULKAN) || testAndPreset.getPreset().equals(Preset.VULKAN_UNLIMITED)) {

                if (!VkInfo.instanceSupportsVulkanVersion(1, 0) || !VkInfo.physicalDeviceSupportsVulkanVersion(1, 0)) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN;
                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Vulkan. Device must have Vulkan 1.0 support");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN;
        }

        try {
            // Both Wild Life families need 1.1 on instance and device, which is reported as a
            // plain Vulkan issue, and then three device features, which are reported as a features
            // issue. An exception anywhere in this block is reported as the features issue, not
            // the plain Vulkan one.
            if (testAndPreset.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE) || testAndPreset.getBenchmarkTestFamily().equals(BenchmarkTestFamily.WILD_LIFE_SUSTAINED)) {
                if (!VkInfo.instanceSupportsVulkanVersion(1, 1) || !VkInfo.physicalDeviceSupportsVulkanVersion(1, 1)) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN;
                }

                if (!VkInfo.physicalDeviceSupportsFeature("independentBlend") ||
                        !VkInfo.physicalDeviceSupportsFeature("shaderSampledImageArrayDynamicIndexing") ||
                        !VkInfo.physicalDeviceSupportsFeature("shaderImageGatherExtended")) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Wild Life. Device must have Vulkan 1.1 support + other features");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }

        try {
            // The extreme variants need anisotropic filtering with a device limit of at least 16,
            // so a device reporting 8 fails. They are matched by constant equality, so if their
            // family is a Wild Life one they have already passed the block above as well.
            if (testAndPreset.equals(AllTestAndPresetTypes.WILD_LIFE_EXTREME) || testAndPreset.equals(AllTestAndPresetTypes.WILD_LIFE_EXTREME_UNLIMITED) || testAndPreset.equals(AllTestAndPresetTypes.WILD_LIFE_SUSTAINED_EXTREME)) {
                if ((!VkInfo.physicalDeviceSupportsFeature("samplerAnisotropy") || VkInfo.physicalDeviceLimit("maxSamplerAnisotropy") < 16)) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Wild Life Extreme. Device must have samplerAnisotropy Vulkan features");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }

        try {
            // The four Solar Bay variants need acceleration structures, ray queries and quad
            // operations in fragment shaders. The extreme block below repeats the same three
            // checks for its own four constants.
            if (testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_PERFORMANCE) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_UNLIMITED) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_SUSTAINED_PERFORMANCE) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_SUSTAINED_UNLIMITED)) {

                if (!VkInfo.physicalDeviceSupportsAccelerationStructures() ||
                        !VkInfo.physicalDeviceSupportsRayQuery() ||
                        !VkInfo.physicalDeviceSupportsQuadOpsInFragmentShader()) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;

                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Solar Bay. Device must have RT + Ray query support");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }

        try {
            if (testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_EXTREME) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_EXTREME_UNLIMITED) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_EXTREME_SUSTAINED) ||
                    testAndPreset.equals(AllTestAndPresetTypes.SOLAR_BAY_EXTREME_SUSTAINED_UNLIMITED)) {

                if (!VkInfo.physicalDeviceSupportsAccelerationStructures() ||
                        !VkInfo.physicalDeviceSupportsRayQuery() ||
                        !VkInfo.physicalDeviceSupportsQuadOpsInFragmentShader()) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;

                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Solar Bay. Device must have RT + Ray query support");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }
        try {
            // Steel Nomad Light variants need Vulkan itself, 1.1 on instance and device, and a
            // long list of limits, features and device extensions; the first term that is true
            // stops the evaluation. The minimums are sampler anisotropy 16, 24 sampled images per
            // shader stage and subgroup size 4, so a device with subgroup size 2 fails even if
            // everything else passes.
            if (testAndPreset.equals(AllTestAndPresetTypes.STEEL_NOMAD_LIGHT) || testAndPreset.equals(AllTestAndPresetTypes.STEEL_NOMAD_LIGHT_UNLIMITED) || testAndPreset.equals(AllTestAndPresetTypes.STEEL_NOMAD_LIGHT_STRESS_TEST) || testAndPreset.equals(AllTestAndPresetTypes.STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST)) {
                if (!VkInfo.isVulkanSupported() ||
                        !VkInfo.instanceSupportsVulkanVersion(1, 1) ||
                        !VkInfo.physicalDeviceSupportsVulkanVersion(1, 1) ||
                        (VkInfo.physicalDeviceLimit("maxSamplerAnisotropy") < 16) ||
                        (VkInfo.physicalDeviceLimit("maxPerStageDescriptorSampledImages") < 24) ||
                        (!VkInfo.physicalDeviceSupportsFeature("samplerAnisotropy")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("independentBlend")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderImageGatherExtended")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageExtendedFormats")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderSampledImageArrayDynamicIndexing")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageReadWithoutFormat")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageWriteWithoutFormat")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("imageCubeArray")) ||
                        (!VkInfo.physicalDeviceSupportsSubgroupShuffle()) ||
                        (!VkInfo.physicalDeviceSupportsQuadOpsInFragmentShader()) ||
                        (VkInfo.physicalDeviceSubgroupSize() < 4) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_swapchain")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_spirv_1_4")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_shader_float_controls"))

                ) {
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
                }
            }
        } catch (Exception e) {
            Log.d("compatibility", "Failed the compatibility check for Steel Nomad. Device is missing vulkan features");
            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }

        //OMM
        try {

            // The OMM test repeats the Steel Nomad list with a higher limit of 256 sampled images
            // per stage. It adds acceleration structure and ray query support, three more
            // extensions and the OMM support query. Both the failure path and the exception path
            // log before returning, and the exception path includes the exception message.
            if (testAndPreset.equals(AllTestAndPresetTypes.OMM_CUSTOM)) {
                if (!VkInfo.isVulkanSupported() ||
                        !VkInfo.instanceSupportsVulkanVersion(1, 1) ||
                        !VkInfo.physicalDeviceSupportsVulkanVersion(1, 1) ||
                        (VkInfo.physicalDeviceLimit("maxSamplerAnisotropy") < 16) ||
                        (VkInfo.physicalDeviceLimit("maxPerStageDescriptorSampledImages") < 256) ||
                        (!VkInfo.physicalDeviceSupportsFeature("samplerAnisotropy")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("independentBlend")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderImageGatherExtended")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageExtendedFormats")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderSampledImageArrayDynamicIndexing")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageReadWithoutFormat")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("shaderStorageImageWriteWithoutFormat")) ||
                        (!VkInfo.physicalDeviceSupportsFeature("imageCubeArray")) ||
                        (!VkInfo.physicalDeviceSupportsSubgroupShuffle()) ||
                        (!VkInfo.physicalDeviceSupportsQuadOpsInFragmentShader()) ||
                        (VkInfo.physicalDeviceSubgroupSize() < 4) ||
                        (!VkInfo.physicalDeviceSupportsAccelerationStructures()) ||
                        (!VkInfo.physicalDeviceSupportsRayQuery()) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_swapchain")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_spirv_1_4")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_shader_float_controls")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_EXT_opacity_micromap")) ||
                        (!VkInfo.physicalDeviceSupportsExtension("VK_KHR_synchronization2")) ||
                        (!VkInfo.physicalDeviceSupportsOMM())

                ) {
                    Log.d("Compatibility","Failed the compatibility check for OMM test. Device is missing vulkan features");
                    return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
                }
            }
        } catch (Exception e) {
            Log.d("Compatibility", "Failed the compatibility check for OMM test. " + e.getMessage());

            return CompatibilityIssue.COMPATIBILITY_ISSUE_VULKAN_FEATURES_REQUIREMENT;
        }

        // Null here means every applicable check passed.
        return null;

    }

    /**
     * Public, so callers can test an SDK level alone. A null minimum always passes; otherwise the
     * running device's SDK_INT must be at least the minimum, so 29 passes a minimum of 26.
     */
    public boolean checkSdkVersion(Integer minSdkVersion) {
        return minSdkVersion == null || Build.VERSION.SDK_INT >= minSdkVersion;
    }

    /**
     * Passes when no minimum is given. Because glesVersion is never null after construction, the
     * result otherwise comes from Version.isGreaterThanOrEquals.
     */
    private boolean checkOpenGLVersion(Version minimumVersionRequired) {
        boolean versionOk = minimumVersionRequired == null || glesVersion == null || glesVersion.isGreaterThanOrEquals(minimumVersionRequired);
        return versionOk;
    }

    /**
     * Only requirements with the same major and minor version as the device are applied; entries
     * for other versions are skipped, so a device whose version matches none of them passes.
     * Example: on a 3.2 device, a 3.2 entry with groups {A, B} and {C} passes for extensions "A C
     * D". It fails for "B D", because no name in {C} is present.
     */
    private boolean checkOpenGlExtensions(List<CompatibilityRequirements.ESVersionWithExtensions> extensionRequirements) {
        if (extensionRequirements == null || extensionRequirements.isEmpty()) {
            return true;
        }

        for (CompatibilityRequirements.ESVersionWithExtensions requirement : extensionRequirements) {
            if (glesVersion.getMajor() == requirement.version.getMajor() && glesVersion.getMinor() == requirement.version.getMinor()) {
                // on a matching version, every extension group needs at least one supported extension
                boolean allExtensionsSatisfied = true;
                for (Set<String> extensionGroup : requirement.extensions) {
                    boolean groupExtensionSatisfied = false;
                    for (String extensionName : extensionGroup) {
                        // The device extension string is split on whitespace, and a name must equal
                        // one whole entry. Null device extensions fail every group, and an empty
                        // group always fails.
                        if (glesExtensions != null && Arrays.asList(glesExtensions.split("\\s+")).contains(extensionName)) {
                            groupExtensionSatisfied = true;
                            break;
                        }
                    }
                    if (!groupExtensionSatisfied) {
                        allExtensionsSatisfied = false;
                        break;
                    }
                }
                if (!allExtensionsSatisfied) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * A null set or a null driver string passes. Otherwise the whole driver string must not equal
     * any listed entry, so a prefix or partial match does not count.
     */
    private boolean checkForValidOpenGlDriver(Set<String> incompatibleDrivers) {
        if (incompatibleDrivers == null || glesDriver == null) {
            return true;
        } else {
            return !incompatibleDrivers.contains(glesDriver);
        }
    }


    /**
     * Returns the captured driver string, which may be null.
     */
    public String getGlesDriver() {
        return glesDriver;
    }

    /**
     * Returns the captured extension string, which may be null.
     */
    public String getGlesExtensions() {
        return glesExtensions;
    }
}
