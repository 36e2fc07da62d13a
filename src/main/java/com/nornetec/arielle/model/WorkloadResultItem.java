package com.nornetec.arielle.model;

import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.types.ResultType;

/**
 * One value a workload reported for a pass.
 */
public interface WorkloadResultItem {

  /**
   * @return the result type, UNKNOWN for a custom item
   */
  ResultType getResultType();

  /**
   * @return what was measured, e.g. "start_time"
   */
  String getQuantity();

  String getUnit();

  double getValue();

  Score getAsScore();
}
