/*
 * Workload level of the template tree, holding the workload type and the level's settings; a
 * WorkloadSetTemplate that lists this workload sets itself as its parent.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.WorkloadType;
import com.google.common.base.MoreObjects;

/**
 * Workload-level template layer.
 */
public class WorkloadTemplate extends TemplateLayer {

  private final WorkloadType type;

  @JsonCreator
  public WorkloadTemplate(
      @JsonProperty("workloadType") WorkloadType type,
      @JsonProperty("settings") SettingsTemplate settings) {
    super(settings);
    this.type = type;
  }

  public WorkloadType getType() {
    return type;
  }

  @Override
  public String getLoggingName() {
    // Gives "null" when no type was set.
    return String.valueOf(type);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("workloadType", type).toString();
  }
}
