package com.nornetec.arielle.model.structure;

import com.google.common.collect.ImmutableSet;

/**
 * How a setting may vary between runs of the same test.
 */
public enum SettingClassifier {
  /** Fixed by the test; only a custom run may change it. */
  CONSTANT_FOR_WORKLOAD,
  /** Set from the hardware the run happens on, e.g. the thread count. */
  DEPENDS_ON_HW_INTERNAL,
  /** Development feature (frame output and the like) that only a custom run may use. */
  BDP_FEATURE;

  /**
   * Classifiers whose settings must keep their default value in a run of a non-custom preset.
   */
  public static final ImmutableSet<SettingClassifier> NEVER_IN_NON_CUSTOM_XML =
      ImmutableSet.of(CONSTANT_FOR_WORKLOAD, BDP_FEATURE);
}
