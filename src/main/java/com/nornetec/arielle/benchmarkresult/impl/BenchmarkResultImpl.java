/*
 * Holds the values of one exported result in plain fields, each with a getter and a setter;
 * getters such as getSettings or getGpuInfo exist only on this class, not on the interface. List
 * and map fields start empty and the rest start null, so a partly filled result still has no null
 * collections. copyWithOnlyPass builds a new instance that reuses every field reference of this
 * one except the scores map, which it rebuilds to hold only one pass's entries.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.model.PassResultTypeKey;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

/**
 * Mutable export model filled in by BenchmarkResultServiceImpl. Lists start empty, texts null.
 */
public class BenchmarkResultImpl implements BenchmarkResult {

  private String sourceId;
  private String title;
  private String header;
  private Score score;
  private String gpu;
  private String cpu;
  private String name;
  private String description;
  /**
   * Keyed by pass and result type, so one result can carry scores of several passes at once; the
   * pass index in each key is what copyWithOnlyPass filters on.
   */
  private ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> scores = ImmutableMap.of();
  private ImmutableList<FormattedNameValue> resultDetails = ImmutableList.of();
  private ImmutableList<FormattedNameValue> settings = ImmutableList.of();
  /**
   * Declared as a plain List, unlike its neighbours, so setOpenCLs accepts any list
   * implementation; copyWithOnlyPass hands the same list object to the copy, so a mutable list set
   * here is seen by both instances.
   */
  private List<FormattedNameValue> openCLs = ImmutableList.of();
  private ImmutableList<FormattedNameValueObject> gpuInfo = ImmutableList.of();
  private ImmutableList<FormattedNameValue> cpuInfo = ImmutableList.of();
  private ImmutableList<FormattedNameValue> generalInfo = ImmutableList.of();
  private String benchmarkRunId;
  private SystemInfo systemInfo;
  private MobileSystemInfo mobileSystemInfo;
  /**
   * Set through the interface's setError; copyWithOnlyPass takes the value current at copy time,
   * so a copy made earlier keeps the old value.
   */
  private String error;

  /**
   * Builds a separate instance field by field, so setters called later on either object do not
   * change the other; only the scores are filtered, everything else is kept.
   */
  @Override
  public BenchmarkResult copyWithOnlyPass(int passIndex) {
    BenchmarkResultImpl copy = new BenchmarkResultImpl();
    copy.sourceId = sourceId;
    copy.title = title;
    copy.header = header;
    copy.score = score;
    copy.gpu = gpu;
    copy.cpu = cpu;
    copy.name = name;
    copy.description = description;
    // ImmutableMap.builder keeps insertion order, so the copy lists its scores in the same order
    // as this map; duplicate keys cannot arise because every entry comes from one map.
    ImmutableMap.Builder<PassResultTypeKey, FormattedNameValueUnit> passScores = ImmutableMap.builder();
    for (Map.Entry<PassResultTypeKey, FormattedNameValueUnit> e : scores.entrySet()) {
      // Exact match on the pass index: for passIndex 0, keys with index 0 are kept and keys of any
      // other pass, such as 1, are dropped; an index that no key has gives an empty map, not an
      // error.
      if (e.getKey().getPassIndex() == passIndex) {
        passScores.put(e);
      }
    }
    copy.scores = passScores.build();
    // From here on, fields are taken by reference, not rebuilt; the immutable lists can be shared
    // without copying.
    copy.resultDetails = resultDetails;
    copy.settings = settings;
    copy.openCLs = openCLs;
    copy.gpuInfo = gpuInfo;
    copy.cpuInfo = cpuInfo;
    copy.generalInfo = generalInfo;
    copy.benchmarkRunId = benchmarkRunId;
    copy.systemInfo = systemInfo;
    copy.mobileSystemInfo = mobileSystemInfo;
    copy.error = error;
    return copy;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  @Override
  public Score getScore() {
    return score;
  }

  public void setScore(Score score) {
    this.score = score;
  }

  public String getGpu() {
    return gpu;
  }

  public void setGpu(String gpu) {
    this.gpu = gpu;
  }

  public String getCpu() {
    return cpu;
  }

  public void setCpu(String cpu) {
    this.cpu = cpu;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> getScores() {
    return scores;
  }

  public void setScores(ImmutableMap<PassResultTypeKey, FormattedNameValueUnit> scores) {
    this.scores = scores;
  }

  @Override
  public ImmutableList<FormattedNameValue> getResultDetails() {
    return resultDetails;
  }

  public void setResultDetails(ImmutableList<FormattedNameValue> resultDetails) {
    this.resultDetails = resultDetails;
  }

  public ImmutableList<FormattedNameValue> getSettings() {
    return settings;
  }

  public void setSettings(ImmutableList<FormattedNameValue> settings) {
    this.settings = settings;
  }

  public List<FormattedNameValue> getOpenCLs() {
    return openCLs;
  }

  public void setOpenCLs(List<FormattedNameValue> openCLs) {
    this.openCLs = openCLs;
  }

  public ImmutableList<FormattedNameValueObject> getGpuInfo() {
    return gpuInfo;
  }

  public void setGpuInfo(ImmutableList<FormattedNameValueObject> gpuInfo) {
    this.gpuInfo = gpuInfo;
  }

  public ImmutableList<FormattedNameValue> getCpuInfo() {
    return cpuInfo;
  }

  public void setCpuInfo(ImmutableList<FormattedNameValue> cpuInfo) {
    this.cpuInfo = cpuInfo;
  }

  public ImmutableList<FormattedNameValue> getGeneralInfo() {
    return generalInfo;
  }

  public void setGeneralInfo(ImmutableList<FormattedNameValue> generalInfo) {
    this.generalInfo = generalInfo;
  }

  public String getBenchmarkRunId() {
    return benchmarkRunId;
  }

  public void setBenchmarkRunId(String benchmarkRunId) {
    this.benchmarkRunId = benchmarkRunId;
  }

  @Override
  public SystemInfo getSystemInfo() {
    return systemInfo;
  }

  public void setSystemInfo(SystemInfo systemInfo) {
    this.systemInfo = systemInfo;
  }

  @Override
  public MobileSystemInfo getMobileSystemInfo() {
    return mobileSystemInfo;
  }

  public void setMobileSystemInfo(MobileSystemInfo mobileSystemInfo) {
    this.mobileSystemInfo = mobileSystemInfo;
  }

  public String getError() {
    return error;
  }

  @Override
  public void setError(String error) {
    this.error = error;
  }
}
