package com.nornetec.arielle.model;

/**
 * States of the benchmark run state machine.
 */
public enum BmRunExecutionFsmState {
  UNKNOWN(false),
  NOT_STARTED(false),
  INSTALL_DLC(false),
  INITIALIZE_BENCHMARK(false),
  WAIT_BENCHMARK_PRECONDITIONS(false),
  WAIT_BATTERY_CHARGING(false),
  WAIT_NOT_ENOUGH_BATTERY(false),
  CLOSE_BATTERY_WAIT_DIALOG(false),
  BEFORE_FIRST_WORKLOAD(false),
  WILL_RUN_NEXT_WORKLOAD(false),
  WAIT_PROGRESS_SCREEN(false),
  WAIT_PREVIOUS_WORKLOAD_CLEANUP(false),
  START_WORKLOAD(false),
  WORKLOAD_STARTED(true),
  WAIT_SERVICES_AFTER_WORKLOAD(true),
  WORKLOAD_RESULT_AVAILABLE(true),
  WORKLOAD_ERROR(true),
  PASS_COMPLETED(true),
  FINALIZE_BENCHMARK_RESULT(false),
  BENCHMARK_COMPLETED(false);

  private final boolean workloadRunPreviously;

  BmRunExecutionFsmState(boolean workloadRunPreviously) {
    this.workloadRunPreviously = workloadRunPreviously;
  }

  /**
   * @return true for the states that are only reached after the current workload was started
   */
  public boolean isWorkloadRunPreviously() {
    return workloadRunPreviously;
  }
}
