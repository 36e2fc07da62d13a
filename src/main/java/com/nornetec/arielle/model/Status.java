package com.nornetec.arielle.model;

/**
 * Outcome of a workload, a pass or a whole run.
 */
public enum Status {
  OK,
  UNKNOWN,
  CANCEL,
  ERROR,
  INIT_FAIL,
  ERROR_UNKNOWN_WORKLOAD_PROBLEM,
  ERROR_WORKLOAD_RETURN_DATA,
  ERROR_DLC_CORRUPTED,
  ERROR_POWER_SOURCE_CHANGED,
  ERROR_BATTERY_CHARGING;

  public String getName() {
    return name();
  }

  public boolean isOk() {
    return this == OK;
  }

  public boolean isCancel() {
    return this == CANCEL;
  }
}
