/*
 * Collects, for one product version key, the DLC definitions indexed by name and the preset
 * templates used to run each benchmark test type. Definitions are replaced as a whole by
 * setDlcDefinitions. Templates are added one at a time and read back singly or as an immutable
 * snapshot.
 */
package com.nornetec.arielle.productdb;

import com.nornetec.arielle.model.structure.PresetTemplate;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;

import javax.annotation.Nullable;

public class ProductDbEntry {

  private ImmutableMap<String, DlcDefinition> dlcDefinitions = ImmutableMap.of();
  private final ProductVersionKey entryKey;

  private HashMap<TestAndPresetType, PresetTemplate> benchmarkTestRunTemplates = new HashMap<>();

  public ProductDbEntry(ProductVersionKey entryKey) {
    this.entryKey = entryKey;
  }

  /**
   * Builds a fresh name-keyed map and assigns it only after build succeeds. Two definitions with
   * the same name make the ImmutableMap build throw IllegalArgumentException, which leaves the
   * previous map in place.
   */
  public void setDlcDefinitions(ImmutableList<DlcDefinition> value) {
    final ImmutableMap.Builder<String, DlcDefinition> builder = new ImmutableMap.Builder<>();

    for (DlcDefinition e : value) {
      builder.put(e.getDlcName(), e);
    }

    this.dlcDefinitions = builder.build();
  }

  public ImmutableMap<String, DlcDefinition> getDlcDefinitions() {
    return dlcDefinitions;
  }

  /**
   * A later template for the same test type replaces the earlier one.
   */
  public void putBenchmarkTestRunTemplate(PresetTemplate preset) {
    this.benchmarkTestRunTemplates.put(preset.getTestAndPresetType(), preset);
  }

  @Nullable
  public PresetTemplate getBenchmarkTestRunTemplate(TestAndPresetType testType) {
    return benchmarkTestRunTemplates.get(testType);
  }

  public ImmutableMap<TestAndPresetType, PresetTemplate> getBenchmarkTestRunTemplates() {
    // Returns a copy, so later puts do not show up in a map already handed out.
    return ImmutableMap.copyOf(benchmarkTestRunTemplates);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
                      .add("enryKey", entryKey)
                      .add("dlcDefinitions", dlcDefinitions.size())
                      .add("benchmarkTestRunTemplates", benchmarkTestRunTemplates.size())
                      .toString();
  }
}
