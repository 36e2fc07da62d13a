/*
 * Immutable key pairing a workload type with a result position; ResultTypeMapping indexes its
 * multimap by it and builds it from JSON through the annotated constructor. equals compares both
 * fields with == and hashCode combines both, so keys built from the same instances match in
 * lookups.
 */
package com.nornetec.arielle.quirks.plugins;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultPosition;
import com.nornetec.arielle.model.types.WorkloadType;

final class ResultTypeMappingKey {
  private final WorkloadType workloadType;

  private final ResultPosition resultPosition;

  @JsonCreator
  public ResultTypeMappingKey(@JsonProperty("workloadType") WorkloadType workloadType,
      @JsonProperty("resultPosition") ResultPosition resultPosition) {
    this.workloadType = workloadType;
    this.resultPosition = resultPosition;
  }

  @Override
  public String toString() {
    return "[" + workloadType + ", " + resultPosition + "]";
  }

  public WorkloadType getWorkloadType() {
    return workloadType;
  }

  public ResultPosition getResultPosition() {
    return resultPosition;
  }

  @JsonIgnore
  public Preset getPreset() {
    // Derived from the workload type rather than stored, and left out of JSON; it needs a non-null
    // workload type.
    return workloadType.getPreset();
  }

  @Override
  public int hashCode() {
    // Combines as 31 * (31 * 1 + h(position)) + h(workloadType), with a null field counting as 0,
    // consistent with equals comparing the same two fields.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((resultPosition == null) ? 0 : resultPosition.hashCode());
    result = prime * result + ((workloadType == null) ? 0 : workloadType.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ResultTypeMappingKey other = (ResultTypeMappingKey) obj;
    // Fields are compared by identity, not equals, so only the same instances count as equal.
    if (resultPosition != other.resultPosition)
      return false;
    if (workloadType != other.workloadType)
      return false;
    return true;
  }
}
