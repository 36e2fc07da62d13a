package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;

/**
 * Workloads of one workload set of a run. Its settings are inherited from the run state.
 */
public class WorkloadSet extends AbstractWorkloadSettingSource {

  private WorkloadSetType type;

  private ImmutableList<Workload> workloads = ImmutableList.of();

  public WorkloadSet(WorkloadSetType type, BenchmarkRunState benchmarkRunState) {
    setParent(benchmarkRunState);
    this.type = type;
  }

  public WorkloadSetType getType() {
    return type;
  }

  public ImmutableList<Workload> getWorkloads() {
    return workloads;
  }

  public void setWorkloads(ImmutableList<Workload> workloads) {
    this.workloads = workloads;
  }

  /**
   * Appends the workload after the existing ones.
   */
  public void addWorkload(Workload workload) {
    this.workloads = ImmutableList.<Workload>builder().addAll(workloads).add(workload).build();
  }

  /**
   * @return the first workload of the type, or null
   */
  public Workload getWorkloadByType(WorkloadType workloadType) {
    for (Workload workload : workloads) {
      if (workload.getType() == workloadType) {
        return workload;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return "WorkloadSet [type=" + type + ", settings=" + StringUtils.countOrNull(getLocalSettings())
        + ", workloads=" + StringUtils.countOrNull(workloads) + "]";
  }
}
