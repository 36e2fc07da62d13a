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
 * Holds one private loader method per test and preset pair. Each returns a single entry, grouped
 * by test family and numbered from 0 within the family.
 */
public final class GeneratedTestDbLoader_3DMarkAndroid extends AbstractTestDbLoader {

  /**
   * Builds a fresh mutable list on every call, so callers may add to or merge the result without
   * touching other groups.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomad_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      // The block scope keeps this map local to one entry, so a group can hold several entries
      // each with its own map.
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      // Guava's ImmutableMap.copyOf takes a snapshot of the map and rejects null keys or values,
      // so every product must map to a non-null API family. The string arguments are positional,
      // so a swap here would go unnoticed by the compiler.
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT, "Steel Nomad Light", "SteelNomadLight", "STEEL_NOMAD_LIGHT", "SteelNomadLT", "steel-nomad-LT", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_SteelNomad_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited", "SteelNomadLightUnlimited", "STEEL_NOMAD_LIGHT_UNLIMITED", "SteelNomadLTU", "steel-nomad-LTU", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Shares Preset.LIGHT with load_group_tpt_SteelNomad_0. Only the test family, the API family and
   * the strings tell the two entries apart.
   */
  private List<TestAndPresetType> load_group_tpt_SteelNomadSustained_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT, "Steel Nomad Light Stress Test", "SteelNomadLightStressTest", "STEEL_NOMAD_LIGHT_STRESS_TEST", "SteelNomadLTST", "steel-nomad-LTST", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_SteelNomadSustained_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.STEEL_NOMAD_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.STEEL_NOMAD_SUSTAINED, Preset.LIGHT_UNLIMITED, "Steel Nomad Light Unlimited Stress Test", "SteelNomadLightUnlimitedStressTest", "STEEL_NOMAD_LIGHT_UNLIMITED_STRESS_TEST", "SteelNomadLTUST", "steel-nomad-LTUST", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Holds the single entry for products outside this loader, keyed on Product.UNKNOWN rather than
   * Product.DM_ANDROID.
   */
  private List<TestAndPresetType> load_group_tpt_UnsupportedProducts_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.UNKNOWN, BenchmarkTestApiFamily.UNKNOWN);
      // This entry uses UNKNOWN for the product, test family, preset and API family alike. The
      // trailing asterisk in "unknown-*" is part of the literal, so keep it unchanged.
      data.add(new TestAndPresetType(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN, "Unknown Unknown", "UnknownUnknownUnknown", "UNKNOWN_UNKNOWN", "Unknown", "unknown-*", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLife_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      // The short codes are written out literally and are not derived from the preset, so their
      // casing and spelling must be copied exactly. For example, this family uses "wl-P" and
      // "wl-U" next to "wl-x" and "wl-xu".
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.PERFORMANCE, "Wild Life", "WildLifePerformance", "WILD_LIFE_PERFORMANCE", "WildLifeP", "wl-P", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLife_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.UNLIMITED, "Wild Life Unlimited", "WildLifeUnlimited", "WILD_LIFE_UNLIMITED", "WildLifeU", "wl-U", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLife_2() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME, "Wild Life Extreme", "WildLifeExtreme", "WILD_LIFE_EXTREME", "WildLifeX", "wl-x", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLife_3() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited", "WildLifeExtremeUnlimited", "WILD_LIFE_EXTREME_UNLIMITED", "WildLifeXU", "wl-xu", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  /**
   * Display names here say "Stress Test" while the identifiers say "Sustained". Steel Nomad's
   * sustained entries use "StressTest" in their identifiers instead, so neither form can be built
   * from the other by a shared rule.
   */
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_0() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.PERFORMANCE, "Wild Life Stress Test", "WildLifeSustainedPerformance", "WILD_LIFE_SUSTAINED_PERFORMANCE", "WildLifeSustainedP", "wlsus-P", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_1() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.UNLIMITED, "Wild Life Unlimited Stress Test", "WildLifeSustainedUnlimited", "WILD_LIFE_SUSTAINED_UNLIMITED", "WildLifeSustainedU", "wlsus-U", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_2() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME, "Wild Life Extreme Stress Test", "WildLifeSustainedExtreme", "WILD_LIFE_SUSTAINED_EXTREME", "WildLifeSustainedX", "wlsus-x", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
  private List<TestAndPresetType> load_group_tpt_WildLifeSustained_3() {
    List<TestAndPresetType> data = new ArrayList<>();
    {
      Map<Product, BenchmarkTestApiFamily> productToTestApiFamilyMap = new HashMap<>();
      productToTestApiFamilyMap.put(Product.DM_ANDROID, BenchmarkTestApiFamily.WILD_LIFE_SUSTAINED);
      data.add(new TestAndPresetType(BenchmarkTestFamily.WILD_LIFE_SUSTAINED, Preset.EXTREME_UNLIMITED, "Wild Life Extreme Unlimited Stress Test", "WildLifeSustainedExtremeUnlimited", "WILD_LIFE_SUSTAINED_EXTREME_UNLIMITED", "WildLifeSustainedXU", "wlsus-xu", ImmutableMap.copyOf(productToTestApiFamilyMap)));
    }
    return data;
  }
}
