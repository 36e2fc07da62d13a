/*
 * Workload-set level of the template tree, built from JSON with its set type, workload templates
 * and settings. The constructor makes this set the parent of each workload, so a lookup a workload
 * cannot answer falls back here and then further up.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.Collection;

/**
 * Workload-set-level template layer that owns its workload templates.
 */
public class WorkloadSetTemplate extends TemplateLayer {

  private final WorkloadSetType type;
  private final ImmutableList<WorkloadTemplate> workloads;

  @JsonCreator
  public WorkloadSetTemplate(
      @JsonProperty("workloadSetType") WorkloadSetType type,
      @JsonProperty("workloads") Collection<WorkloadTemplate> workloads,
      @JsonProperty("settings") SettingsTemplate settings) {
    super(settings);
    this.type = type;
    // Guava's copyOf throws on a null collection or a null element, so the JSON must give a
    // "workloads" list.
    this.workloads = ImmutableList.copyOf(workloads);
    for (WorkloadTemplate workload : this.workloads) {
      // Without this link a workload's lookups would stop at its own settings.
      workload.setParent(this);
    }
  }

  public WorkloadSetType getType() {
    return type;
  }

  public ImmutableList<WorkloadTemplate> getWorkloads() {
    return workloads;
  }

  @Override
  public String getLoggingName() {
    // Gives "null" when no type was set.
    return String.valueOf(type);
  }

  @Override
  public String toString() {
    // Settings are left out.
    return MoreObjects.toStringHelper(this)
        .add("workloadSetType", type)
        .add("workloads", workloads)
        .toString();
  }
}
