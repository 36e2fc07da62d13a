package com.nornetec.arielle.benchmarkresult;

import com.nornetec.arielle.benchmarkresult.impl.FormattedNameValue;
import com.nornetec.arielle.benchmarkresult.impl.FormattedNameValueObject;
import com.nornetec.arielle.benchmarkresult.impl.FormattedNameValueUnit;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * One exported result: what the HTML page and an XML row show of a result package.
 */
public interface BenchmarkResult {

  String getSourceId();

  String getTitle();

  String getHeader();

  Score getScore();

  String getGpu();

  String getCpu();

  String getName();

  String getDescription();

  ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> getScores();

  ImmutableList<FormattedNameValue> getResultDetails();

  ImmutableList<FormattedNameValue> getSettings();

  List<FormattedNameValue> getOpenCLs();

  ImmutableList<FormattedNameValueObject> getGpuInfo();

  ImmutableList<FormattedNameValue> getCpuInfo();

  ImmutableList<FormattedNameValue> getGeneralInfo();

  String getBenchmarkRunId();

  SystemInfo getSystemInfo();

  MobileSystemInfo getMobileSystemInfo();

  String getError();

  void setError(String error);

  /**
   * A copy that keeps only the scores of the given pass.
   */
  BenchmarkResult copyWithOnlyPass(int passIndex);
}
