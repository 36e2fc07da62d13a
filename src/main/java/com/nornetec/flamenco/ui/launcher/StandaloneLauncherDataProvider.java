package com.nornetec.flamenco.ui.launcher;

import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;

/**
 * Interface that provides the default benchmark test family and preset for the launcher.
 */
public interface StandaloneLauncherDataProvider {

  /**
   * Gets the {@link BenchmarkTestFamily default Benchmark Test Family}.
   * @return the default test family
   */
  BenchmarkTestFamily getDefaultBenchmarkTestFamily();

  /**
   * Gets the {@link Preset default preset}.
   * @return the default preset
   */
  Preset getDefaultPreset();
}
