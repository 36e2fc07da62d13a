package com.nornetec.arielle.model.testdb.generated;

import com.nornetec.arielle.model.testdb.AbstractTestDbLoader;
import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the fixed table of TestAndPresetType entries, one method per family or group. Every entry
 * gets its own Product to BenchmarkTestApiFamily map, frozen with ImmutableMap.copyOf before it
 * reaches the constructor. The class keeps no fields, so each call builds new lists and new
 * entries.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

  /**
   * Returns a new ArrayList on every call, in the order the entries are added. A caller may change
   * it without affecting later calls.
   */
  private List<TestAndPresetType> load_family_SLING_SHOT() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      // Each entry sits in its own block so testApiFamilies can be declared again and starts
      // empty. Reusing one map across entries would carry keys from the previous entry into the
      // next.
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      // This is the only Sling Shot entry with two products: DM_ANDROID maps to SLING_SHOT and DM
      // maps to SLING_SHOT_DESKTOP. In this family, entries that have a DM key use the "sswin-"
      // prefix and the rest use "ss-".
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      // ImmutableMap.copyOf snapshots the HashMap and throws NullPointerException on a null key or
      // value. The HashMap accepts nulls, so a null only fails here, while the entry is being
      // built.
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.CUSTOM, "Sling Shot Custom",
              "DMarkAndroidSlingShotCustom", "SLING_SHOT_CUSTOM", "SlingShotC", "sswin-C",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR,
              "Sling Shot Open GL ES 3.0 HDR", "DMarkAndroidSlingShotOpenGLES30HDR",
              "SLING_SHOT_ES_30_HDR", "SlingShotI", "ss-I", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR,
              "Sling Shot Open GL ES 3.1 HDR", "DMarkAndroidSlingShotOpenGLES31HDR",
              "SLING_SHOT_ES_31_HDR", "SlingShotJ", "ss-J", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_HDR_UNLIMITED,
              "Sling Shot Open GL ES 3.0 HDR Unlimited",
              "DMarkAndroidSlingShotOpenGLES30HDRUnlimited", "SLING_SHOT_ES_30_HDR_UNLIMITED",
              "SlingShotK", "ss-K", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_HDR_UNLIMITED,
              "Sling Shot Open GL ES 3.1 HDR Unlimited",
              "DMarkAndroidSlingShotOpenGLES31HDRUnlimited", "SLING_SHOT_ES_31_HDR_UNLIMITED",
              "SlingShotL", "ss-L", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30,
              "Sling Shot Open GL ES 3.0", "DMarkAndroidSlingShotOpenGLES30", "SLING_SHOT_ES_30",
              "SlingShotM", "ss-M", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31,
              "Sling Shot Open GL ES 3.1", "DMarkAndroidSlingShotOpenGLES31", "SLING_SHOT_ES_31",
              "SlingShotN", "ss-N", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_30_UNLIMITED,
              "Sling Shot Open GL ES 3.0 Unlimited", "DMarkAndroidSlingShotOpenGLES30Unlimited",
              "SLING_SHOT_ES_30_UNLIMITED", "SlingShotV", "ss-V",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.ES_31_UNLIMITED,
              "Sling Shot Open GL ES 3.1 Unlimited", "DMarkAndroidSlingShotOpenGLES31Unlimited",
              "SLING_SHOT_ES_31_UNLIMITED", "SlingShotW", "ss-W",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL, "Sling Shot Metal",
              "DMarkAndroidSlingShotMetal", "SLING_SHOT_METAL", "SlingShotF", "ss-F",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.METAL_UNLIMITED,
              "Sling Shot Metal Unlimited", "DMarkAndroidSlingShotMetalUnlimited",
              "SLING_SHOT_METAL_UNLIMITED", "SlingShotG", "ss-G",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      // Only Product.DM is mapped here, so a DM_ANDROID lookup in this entry's map finds nothing.
      // The DX_11_UNLIMITED entry below is built the same way.
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11, "Sling Shot DX11",
              "DMarkAndroidSlingShotDX11", "SLING_SHOT_DX_11", "SlingShotZ", "sswin-Z",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.SLING_SHOT_DESKTOP);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.DX_11_UNLIMITED,
              "Sling Shot DX11 Unlimited", "DMarkAndroidSlingShotDX11Unlimited",
              "SLING_SHOT_DX_11_UNLIMITED", "SlingShotS", "sswin-S",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN, "Sling Shot Vulkan",
              "DMarkAndroidSlingShotVulkan", "SLING_SHOT_VULKAN", "SlingShotB", "ss-B",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.SLING_SHOT);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.SLING_SHOT, Preset.VULKAN_UNLIMITED,
              "Sling Shot Vulkan Unlimited", "DMarkAndroidSlingShotVulkanUnlimited",
              "SLING_SHOT_VULKAN_UNLIMITED", "SlingShotH", "ss-H",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    // The list holds 15 entries: Custom, then eight OpenGL ES variants, two Metal, two DX11 and
    // two Vulkan.
    return testAndPresetTypes;
  }

  /**
   * Steel Nomad maps only DM_ANDROID. The Unlimited entry adds "U" to the short names:
   * SteelNomadLT becomes SteelNomadLTU, and steel-nomad-LT becomes steel-nomad-LTU.
   */
  private List<TestAndPresetType> load_family_STEEL_NOMAD() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "Steel Nomad Light",
              "SteelNomadLight", "STEEL_NOMAD_LIGHT", "SteelNomadLT", "steel-nomad-LT",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED,
              "Steel Nomad Light Unlimited", "SteelNomadLightUnlimited",
              "STEEL_NOMAD_LIGHT_UNLIMITED", "SteelNomadLTU", "steel-nomad-LTU",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Same presets as load_family_STEEL_NOMAD under a different family. The short names add "ST":
   * SteelNomadLT becomes SteelNomadLTST.
   */
  private List<TestAndPresetType> load_family_STEEL_NOMAD_SUSTAINED() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      // Preset.LIGHT also appears under STEEL_NOMAD, so a preset alone does not pick out an entry;
      // it takes the family and the preset together. CUSTOM, PERFORMANCE and UNLIMITED repeat
      // across families in the same way.
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT,
              "Steel Nomad Light Stress Test", "SteelNomadLightStressTest",
              "STEEL_NOMAD_LIGHT_STRESS_TEST", "SteelNomadLTST", "steel-nomad-LTST",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED,
              "Steel Nomad Light Unlimited Stress Test", "SteelNomadLightUnlimitedStressTest",
              "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", "SteelNomadLTUST", "steel-nomad-LTUST",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Three entries, all mapping DM_ANDROID to ICE_STORM_ULTRA, with short names ending in C, P and
   * U for CUSTOM, PERFORMANCE and UNLIMITED.
   */
  private List<TestAndPresetType> load_family_ICE_STORM_ULTRA() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.CUSTOM,
              "Ice Storm Ultra Custom", "DMarkAndroidIceStormUltraCustom", "ICE_STORM_ULTRA_CUSTOM",
              "IceStormUltraC", "isu-C", ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.PERFORMANCE,
              "Ice Storm Ultra", "DMarkAndroidIceStormUltraPerformance",
              "ICE_STORM_ULTRA_PERFORMANCE", "IceStormUltraP", "isu-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.UNLIMITED,
              "Ice Storm Ultra Unlimited", "DMarkAndroidIceStormUltraUnlimited",
              "ICE_STORM_ULTRA_UNLIMITED", "IceStormUltraU", "isu-U",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Both promo entries map DM_ANDROID to PROMO. They differ only in preset, DEFAULT or PCMARK, and
   * in their names.
   */
  private List<TestAndPresetType> load_family_PROMO() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO, Preset.DEFAULT, "Promo",
              "DMarkAndroidPromo", "PROMO_DEFAULT", "Promo", "promo-D",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO, Preset.PCMARK, "Promo PCMARK",
              "DMarkAndroidPromoPCMARK", "PROMO_PCMARK", "PromoPCMARK", "promo-PCMARK",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * A single DEFAULT entry mapped for DM_ANDROID only.
   */
  private List<TestAndPresetType> load_family_PROMO_ICE_STORM() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO_ICE_STORM);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO_ICE_STORM, Preset.DEFAULT,
              "PromoIceStorm", "DMarkAndroidPromoIceStorm", "PROMO_ICE_STORM_DEFAULT",
              "PromoIceStorm", "pr-is-D", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * A single DEFAULT entry mapped for DM_ANDROID only.
   */
  private List<TestAndPresetType> load_family_PROMO_PCMA_WORK() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.PROMO_PCMA_WORK);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.PROMO_PCMA_WORK, Preset.DEFAULT,
              "PromoPcmaWork", "DMarkAndroidPromoPcmaWork", "PROMO_PCMA_WORK_DEFAULT",
              "PromoPcmaWork", "pr-pcmaw-D", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Each load_group_tpt_Dma_N method returns a one-element list. Methods 0, 2, 3 and 4 build the
   * same three-product map and differ only in preset and names.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_0() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      // ImmutableMap.copyOf takes its entry order from the HashMap's iteration, not from the order
      // of the put calls. Code that walks this map should not expect DM to come first.
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.PERFORMANCE, "Ice Storm",
              "IceStormPerformance", "ICE_STORM_PERFORMANCE", "IceStormP", "is-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * One entry, mapped under DM, DM_ANDROID and DM_ANDROID_SLING_SHOT.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_1() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      // The battery group maps all three products to ICE_STORM_BATTERY. The other Ice Storm groups
      // give DM ICE_STORM and both Android products ICE_STORM_MOBILE.
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_BATTERY);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_BATTERY, Preset.PERFORMANCE,
              "Ice Storm Battery Performance", "IceStormBatteryPerformance",
              "ICE_STORM_BATTERY_PERFORMANCE", "IceStormBatteryP", "isb-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Same map as load_group_tpt_Dma_0, with the CUSTOM preset.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_2() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.CUSTOM, "Ice Storm Custom",
              "IceStormCustom", "ICE_STORM_CUSTOM", "IceStormC", "is-C",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Same map as load_group_tpt_Dma_0, with the EXTREME preset.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_3() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.EXTREME, "Ice Storm Extreme",
              "IceStormExtreme", "ICE_STORM_EXTREME", "IceStormX", "is-X",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Same map as load_group_tpt_Dma_0, with the UNLIMITED preset.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_4() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM, BenchmarkTestApiFamily.ICE_STORM);
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testApiFamilies.put(Product.DM_ANDROID_SLING_SHOT, BenchmarkTestApiFamily.ICE_STORM_MOBILE);
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM, Preset.UNLIMITED, "Ice Storm Unlimited",
              "IceStormUnlimited", "ICE_STORM_UNLIMITED", "IceStormU", "is-U",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Maps DM_ANDROID only, unlike groups 0 to 4, which also map DM and DM_ANDROID_SLING_SHOT.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_5() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      // These arguments match the PERFORMANCE entry built in load_family_ICE_STORM_ULTRA. The two
      // calls create separate objects, so editing one entry's values does not change the other.
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.PERFORMANCE,
              "Ice Storm Ultra", "DMarkAndroidIceStormUltraPerformance",
              "ICE_STORM_ULTRA_PERFORMANCE", "IceStormUltraP", "isu-P",
              ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }

  /**
   * Maps DM_ANDROID only, like load_group_tpt_Dma_5.
   */
  private List<TestAndPresetType> load_group_tpt_Dma_6() {
    final List<TestAndPresetType> testAndPresetTypes = new ArrayList<>();
    {
      final Map<Product, BenchmarkTestApiFamily> testApiFamilies = new HashMap<>();
      testApiFamilies.put(Product.DM_ANDROID, BenchmarkTestApiFamily.ICE_STORM_ULTRA);
      // These arguments match the CUSTOM entry built in load_family_ICE_STORM_ULTRA. The two
      // objects are built independently.
      testAndPresetTypes.add(
          new TestAndPresetType(BenchmarkTestFamily.ICE_STORM_ULTRA, Preset.CUSTOM,
              "Ice Storm Ultra Custom", "DMarkAndroidIceStormUltraCustom", "ICE_STORM_ULTRA_CUSTOM",
              "IceStormUltraC", "isu-C", ImmutableMap.copyOf(testApiFamilies)));
    }
    return testAndPresetTypes;
  }
}
