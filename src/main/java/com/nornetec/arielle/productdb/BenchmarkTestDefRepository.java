package com.nornetec.arielle.productdb;

import com.nornetec.arielle.model.structure.BenchmarkTest;
import com.nornetec.arielle.model.structure.PresetTemplate;
import com.nornetec.arielle.model.structure.SettingsTemplate;
import com.nornetec.arielle.model.structure.WorkloadSetTemplate;
import com.nornetec.arielle.model.types.BenchmarkTestKey;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

/**
 * The product db: how each test of a product version is run (its presets, workload sets and
 * settings), its score formulas and the DLC packages that provide the tests.
 */
public interface BenchmarkTestDefRepository {

  @Nonnull
  ScoreFormulas findScoreFormulas(BenchmarkTestKey benchmarkTestKey);

  BenchmarkTest get(BenchmarkTestKey benchmarkTestKey);

  SettingsTemplate getSettingsTemplate(String template);

  ImmutableList<DlcDefinition> findDlcDefinitions(ProductVersionKey product);

  ImmutableList<WorkloadSetTemplate> findWorkloadSetRuns(BenchmarkTestKey benchmarkTestKey);

  PresetTemplate findPresetRuns(BenchmarkTestKey benchmarkTestKey);

  ProductDb loadFullDb();
}
