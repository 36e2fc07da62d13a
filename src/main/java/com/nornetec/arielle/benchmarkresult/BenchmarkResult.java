package com.nornetec.arielle.benchmarkresult;

import com.nornetec.arielle.benchmarkresult.impl.FormattedNameValue;
import com.nornetec.arielle.benchmarkresult.impl.FormattedNameValueUnit;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * One exported result: what the HTML page and an XML row show of a result package. The page and
 * the row hold every property of the implementation.
 */
public interface BenchmarkResult {

  Score getScore();

  String getName();

  String getDescription();

  ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> getScores();

  ImmutableList<FormattedNameValue> getResultDetails();

  SystemInfo getSystemInfo();

  MobileSystemInfo getMobileSystemInfo();

  void setError(String error);

  /**
   * A copy that keeps only the scores of the given pass.
   */
  BenchmarkResult copyWithOnlyPass(int passIndex);
}
