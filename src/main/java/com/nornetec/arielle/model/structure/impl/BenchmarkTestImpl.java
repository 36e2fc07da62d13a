package com.nornetec.arielle.model.structure.impl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.structure.BenchmarkTest;
import com.nornetec.arielle.model.structure.PresetTemplate;
import com.nornetec.arielle.model.structure.SettingsTemplate;
import com.nornetec.arielle.model.structure.TemplateLayer;
import com.nornetec.arielle.model.structure.WorkloadSetTemplate;
import com.nornetec.arielle.model.structure.WorkloadTemplate;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Test-level template layer. Its presets are keyed by test (the Java constant name in JSON) and get
 * that test type and this layer as parent.
 */
public class BenchmarkTestImpl extends TemplateLayer implements BenchmarkTest {

  private final ImmutableMap<TestAndPresetType, PresetTemplate> presets;

  @JsonCreator
  public BenchmarkTestImpl(
      @JsonProperty("presets") @JsonDeserialize(keyUsing = TestKeyDeserializer.class)
          Map<TestAndPresetType, PresetTemplate> presets,
      @JsonProperty("settings") SettingsTemplate settings) {
    super(settings);
    this.presets = presets == null ? ImmutableMap.of() : ImmutableMap.copyOf(presets);
    for (Map.Entry<TestAndPresetType, PresetTemplate> entry : this.presets.entrySet()) {
      entry.getValue().setTestAndPresetType(entry.getKey());
      entry.getValue().setParent(this);
    }
  }

  @Override
  public PresetTemplate getPresetTemplate(TestAndPresetType testAndPresetType) {
    return presets.get(testAndPresetType);
  }

  @Override
  public ImmutableList<PresetTemplate> getPresetTemplates() {
    return presets.values().asList();
  }

  @Override
  public ImmutableList<WorkloadTemplate> getWorkloadTemplates() {
    ImmutableList.Builder<WorkloadTemplate> builder = ImmutableList.builder();
    for (PresetTemplate preset : presets.values()) {
      for (WorkloadSetTemplate set : preset.getWorkloadSets()) {
        builder.addAll(set.getWorkloads());
      }
    }
    return builder.build();
  }

  /**
   * The first product that hosts the family of the first test, or UNKNOWN when there is none.
   */
  @Override
  public Product getProduct() {
    for (TestAndPresetType test : presets.keySet()) {
      for (Product product : test.getBenchmarkTestFamily().getHostProducts()) {
        return product;
      }
    }
    return Product.UNKNOWN;
  }

  /**
   * The test version of the first preset, or null when there is no preset.
   */
  @Override
  public Version getBenchmarkTestVersion() {
    return presets.isEmpty() ? null : presets.values().iterator().next().getTestVersion();
  }

  @Override
  public String getLoggingName() {
    return presets.keySet().toString();
  }

  /**
   * Reads a preset key, the Java constant name of a test in the test database.
   */
  static class TestKeyDeserializer extends KeyDeserializer {
    @Override
    public Object deserializeKey(String key, DeserializationContext ctxt) {
      return TestDb.getTestByJavaConstantName(key);
    }
  }
}
