package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.productdb.BenchmarkTestDefRepository;
import com.nornetec.arielle.util.SettingUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/**
 * One level (test, preset, workload set or workload) of a test definition, holding the setting
 * templates of that level. Lookups fall back to the parent level.
 */
public abstract class TemplateLayer implements SettingSource<SettingTemplate> {

  private SettingsTemplate settings;
  private SettingSource<SettingTemplate> parent;
  private boolean mutable;

  public TemplateLayer(SettingsTemplate settings) {
    this.settings = settings == null ? new SettingsTemplate() : settings;
  }

  /**
   * @return a short name of the level for log lines
   */
  public abstract String getLoggingName();

  @JsonIgnore
  public SettingsTemplate getSettingsTemplate() {
    return settings;
  }

  /**
   * @return the settings of this level for the current platform, as concrete settings
   */
  @JsonIgnore
  public ImmutableList<ConcreteSetting> getModelSettings() {
    ImmutableList.Builder<ConcreteSetting> builder = ImmutableList.builder();
    for (SettingTemplate template : getLocalSettings()) {
      builder.add(template.toModelSetting());
    }
    return builder.build();
  }

  @Override
  public SettingTemplate getSettingByType(SettingType type) {
    return SettingUtil.findStructureSettingByType(getLocalSettings(), parent, type);
  }

  @Override
  public void resolveIncludes(String includes, BenchmarkTestDefRepository repository) {
    settings.resolveIncludes(includes, repository);
  }

  @Override
  public void setMutable() {
    this.mutable = true;
  }

  @Override
  @JsonIgnore
  public SettingSource<SettingTemplate> getParent() {
    return parent;
  }

  @Override
  @JsonIgnore
  public void setParent(SettingSource<SettingTemplate> parent) {
    this.parent = parent;
  }

  /**
   * When all settings of this level are mutable (a custom run), mutable copies of the templates
   * are returned.
   */
  @Override
  @JsonIgnore
  public ImmutableList<SettingTemplate> getLocalSettings() {
    ImmutableList<SettingTemplate> local = settings.getAllForPlatform(Version.Platform.currentPlatform());
    if (!areAllSettingsMutable()) {
      return local;
    }
    ImmutableList.Builder<SettingTemplate> builder = ImmutableList.builder();
    for (SettingTemplate template : local) {
      builder.add(template.copyMutable());
    }
    return builder.build();
  }

  @Override
  public void setSettings(ImmutableList<SettingTemplate> settings) {
    this.settings = SettingsTemplate.of(settings.toArray(new SettingTemplate[0]));
  }

  @Override
  public void setSetting(SettingTemplate setting) {
    ImmutableList.Builder<SettingTemplate> builder = ImmutableList.builder();
    builder.add(setting);
    for (SettingTemplate template : settings.getAllForPlatform(Version.Platform.currentPlatform())) {
      if (template.getType() != setting.getType()) {
        builder.add(template);
      }
    }
    setSettings(builder.build());
  }

  @Override
  public boolean removeSettingByType(SettingType type) {
    ImmutableList.Builder<SettingTemplate> builder = ImmutableList.builder();
    boolean removed = false;
    for (SettingTemplate template : settings.getAllForPlatform(Version.Platform.currentPlatform())) {
      if (template.getType() != type) {
        builder.add(template);
      } else {
        removed = true;
      }
    }
    setSettings(builder.build());
    return removed;
  }

  @Override
  public void removeSettingByTypeWithParentResolution(SettingType type) {
    if (!removeSettingByType(type) && parent != null) {
      parent.removeSettingByTypeWithParentResolution(type);
    }
  }

  /**
   * Settings of this level come first; a parent setting of a type this level has is left out.
   */
  @Override
  @JsonIgnore
  public ImmutableList<SettingTemplate> getSettings() {
    ImmutableSet.Builder<SettingTemplate> builder = ImmutableSet.builder();
    builder.addAll(getLocalSettings());
    if (parent != null) {
      builder.addAll(parent.getSettings());
    }
    return ImmutableList.copyOf(builder.build());
  }

  @Override
  public ImmutableList<SettingTemplate> getSettings(boolean inherit) {
    return inherit ? getSettings() : getLocalSettings();
  }

  /**
   * True when set mutable, or when the parent level has all settings mutable.
   */
  @Override
  public boolean areAllSettingsMutable() {
    return mutable || (parent != null && parent.areAllSettingsMutable());
  }

  @Override
  public int getIntSetting(SettingType type, int defaultValue) {
    return SettingUtil.getIntStructureSetting(getLocalSettings(), parent, type, defaultValue);
  }

  @Override
  public boolean getBooleanSetting(SettingType type, boolean defaultValue) {
    return SettingUtil.getBooleanStructureSetting(getLocalSettings(), parent, type, defaultValue);
  }

  @Override
  public String getStringSetting(SettingType type, String defaultValue) {
    return SettingUtil.getStringStructureSetting(getLocalSettings(), parent, type, defaultValue);
  }
}
