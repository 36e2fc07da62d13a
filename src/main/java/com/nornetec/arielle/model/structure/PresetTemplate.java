/*
 * Template layer for one preset. It holds the test version, the workload set templates and the
 * preset type. The constructor copies the workload sets and makes this template the parent of each
 * one. The TestAndPresetType is supplied later through setTestAndPresetType, which also fills in
 * the deprecated Preset field. areAllSettingsMutable dereferences that type, so it must only be
 * called after the setter.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class PresetTemplate extends TemplateLayer {

  private TestAndPresetType testAndPresetType;

  @Deprecated
  private Preset type;

  private Version testVersion;
  private ImmutableList<WorkloadSetTemplate> workloadSets;

  @JsonCreator
  public PresetTemplate(
      @JsonProperty("presetType") Preset type,
      @JsonProperty("testVersion") Version testVersion,
      @JsonProperty("workloadSets") Collection<WorkloadSetTemplate> workloadSets,
      @JsonProperty("settings") SettingsTemplate settings) {
    super(settings);

    this.type = type;
    this.testVersion = testVersion;
    // Guava's copyOf rejects a null collection and null elements, and later changes to the
    // caller's collection do not reach this list.
    this.workloadSets = ImmutableList.copyOf(workloadSets);

    // The parent links are set on the same element objects that the immutable copy holds.
    workloadSets.forEach(workloadSet -> workloadSet.setParent(this));
  }

  @Override
  public boolean areAllSettingsMutable() {
    return testAndPresetType.isCustom();
  }

  public Version getTestVersion() {
    return testVersion;
  }

  public void setTestAndPresetType(TestAndPresetType testAndPresetType) {
    // UNKNOWN is refused with IllegalArgumentException; the deprecated type is then derived from
    // the new type so the two stay in step.
    Preconditions.checkArgument(testAndPresetType != UnknownTestAndPresetType.UNKNOWN);
    type = testAndPresetType.getPreset();
    this.testAndPresetType = testAndPresetType;
  }

  public ImmutableList<WorkloadSetTemplate> getWorkloadSets() {
    return workloadSets;
  }

  @JsonIgnore
  public ImmutableSet<WorkloadSetType> getWorkloadSetTypes() {
    // The set drops duplicate types and keeps them in first-seen order.
    ImmutableSet.Builder<WorkloadSetType> builder = new ImmutableSet.Builder<>();
    for (WorkloadSetTemplate templateLayer : this.workloadSets) {
      builder.add(templateLayer.getType());
    }
    return builder.build();
  }

  /** Use {@link #getTestAndPresetType()} instead */
  @Deprecated
  public Preset getType() {
    return type;
  }

  @Override
  public String getLoggingName() {
    // The logging name is the set's text form, listing each distinct workload set type.
    return this.getWorkloadSetTypes().toString();
  }

  public TestAndPresetType getTestAndPresetType() {
    return testAndPresetType;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("workloadSets", workloadSets)
        .add("presetType", type)
        .add("testAndPresetType", testAndPresetType)
        .toString();
  }
}
