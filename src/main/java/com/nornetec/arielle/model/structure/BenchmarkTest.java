package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.structure.impl.BenchmarkTestImpl;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;

/**
 * Definition of a benchmark test family: its settings and one run template per test and preset.
 */
@JsonDeserialize(as = BenchmarkTestImpl.class)
public interface BenchmarkTest {

  /**
   * @return the template of the given test, or null if this test has none
   */
  PresetTemplate getPresetTemplate(TestAndPresetType testAndPresetType);

  ImmutableList<PresetTemplate> getPresetTemplates();

  SettingsTemplate getSettingsTemplate();

  /**
   * @return the workload templates of all presets
   */
  ImmutableList<WorkloadTemplate> getWorkloadTemplates();

  Product getProduct();

  Version getBenchmarkTestVersion();
}
