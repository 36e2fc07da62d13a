package com.nornetec.arielle.model.structure;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.productdb.BenchmarkTestDefRepository;
import com.google.common.collect.ImmutableList;

/**
 * A scope of settings (run state, workload set, workload, or their templates) whose lookups fall
 * back to the parent scope.
 */
public interface SettingSource<T> {

  T getSettingByType(SettingType type);

  void resolveIncludes(String includes, BenchmarkTestDefRepository repository);

  void setMutable();

  SettingSource<T> getParent();

  void setParent(SettingSource<T> parent);

  /**
   * @return the settings of this scope only
   */
  ImmutableList<T> getLocalSettings();

  void setSettings(ImmutableList<T> settings);

  void setSetting(T setting);

  boolean removeSettingByType(SettingType type);

  void removeSettingByTypeWithParentResolution(SettingType type);

  /**
   * @return the settings of this scope followed by those inherited from the parents
   */
  ImmutableList<T> getSettings();

  ImmutableList<T> getSettings(boolean inherit);

  boolean areAllSettingsMutable();

  int getIntSetting(SettingType type, int defaultValue);

  boolean getBooleanSetting(SettingType type, boolean defaultValue);

  String getStringSetting(SettingType type, String defaultValue);
}
