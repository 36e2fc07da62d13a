package com.nornetec.arielle.model;

import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A benchmark run: the tests to run, their workload sets and workloads with settings and results,
 * the scores, the errors and the execution state. Its own settings are the top of the setting
 * hierarchy.
 */
public class BenchmarkRunState extends AbstractWorkloadSettingSource {

  private Product product;
  private Version productVersion;
  private ImmutableList<BenchmarkTestInfoItem> benchmarkTestInfoItems = ImmutableList.of();
  private ImmutableList<WorkloadSet> sets = ImmutableList.of();
  private ImmutableSet<WorkloadSetType> selectedWorkloadSetTypes = ImmutableSet.of();
  private ApplicationInfo applicationInfo = new ApplicationInfo();
  private BmRunExecutionState bmRunExecutionState = new BmRunExecutionState();
  private ImmutableList<BenchmarkRunError> runErrors = ImmutableList.of();
  private ImmutableList<BenchmarkResult> results = ImmutableList.of();
  private ImmutableMap<WorkloadType, Version> installedWorkloads = ImmutableMap.of();
  private boolean automatedRun;

  public BenchmarkRunState(Product product, Version productVersion) {
    this.product = product;
    this.productVersion = productVersion;
  }

  public BenchmarkRunState(Product product, Version productVersion, BenchmarkTestInfoItem testInfoItem) {
    this(product, productVersion);
    this.benchmarkTestInfoItems = ImmutableList.of(testInfoItem);
  }

  public Product getProduct() {
    return product;
  }

  public void setProduct(Product product) {
    this.product = product;
  }

  public Version getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(Version productVersion) {
    this.productVersion = productVersion;
  }

  public ImmutableList<BenchmarkTestInfoItem> getBenchmarkTestInfoItems() {
    return benchmarkTestInfoItems;
  }

  public void setBenchmarkTestInfoItems(ImmutableList<BenchmarkTestInfoItem> benchmarkTestInfoItems) {
    this.benchmarkTestInfoItems = benchmarkTestInfoItems;
  }

  public void addBenchmarkTestInfoitem(BenchmarkTestInfoItem testInfoItem) {
    this.benchmarkTestInfoItems = ImmutableList.<BenchmarkTestInfoItem>builder()
        .addAll(benchmarkTestInfoItems).add(testInfoItem).build();
  }

  /**
   * @return the item of the test, or null if the run has none
   */
  public BenchmarkTestInfoItem findBenchmarkTestInfoItem(TestAndPresetType testAndPresetType) {
    for (BenchmarkTestInfoItem item : benchmarkTestInfoItems) {
      if (item.getTestAndPresetType().equals(testAndPresetType)) {
        return item;
      }
    }
    return null;
  }

  /**
   * @throws IllegalArgumentException if the run has no item of the test
   */
  public BenchmarkTestInfoItem getBenchmarkTestInfoItem(TestAndPresetType testAndPresetType) {
    BenchmarkTestInfoItem item = findBenchmarkTestInfoItem(testAndPresetType);
    if (item == null) {
      throw new IllegalArgumentException("No BenchmarkTestInfoItem for " + testAndPresetType);
    }
    return item;
  }

  /**
   * @return the first item selected explicitly to run, or null
   */
  public BenchmarkTestInfoItem findFirstExplicitBenchmarkTestInfoitem() {
    for (BenchmarkTestInfoItem item : benchmarkTestInfoItems) {
      if (item.isExplicitlySelectedToRun()) {
        return item;
      }
    }
    return null;
  }

  /**
   * @return the families of all tests of the run, each once, in item order
   */
  public ImmutableList<BenchmarkTestFamily> getBenchmarkTestFamilies() {
    ImmutableSet.Builder<BenchmarkTestFamily> builder = ImmutableSet.builder();
    for (BenchmarkTestInfoItem item : benchmarkTestInfoItems) {
      builder.add(item.getTestAndPresetType().getBenchmarkTestFamily());
    }
    return builder.build().asList();
  }

  /**
   * True unless an explicitly selected test is a custom run.
   */
  public boolean isDefaultSettings() {
    for (BenchmarkTestInfoItem item : benchmarkTestInfoItems) {
      if (item.isExplicitlySelectedToRun() && item.getTestAndPresetType().isCustom()) {
        return false;
      }
    }
    return true;
  }

  public ImmutableList<WorkloadSet> getSets() {
    return sets;
  }

  public void setSets(ImmutableList<WorkloadSet> sets) {
    this.sets = sets;
  }

  public void addSet(WorkloadSet set) {
    this.sets = ImmutableList.<WorkloadSet>builder().addAll(sets).add(set).build();
  }

  /**
   * @throws IllegalArgumentException if the run has no set of the type
   */
  public WorkloadSet getWorkloadSet(WorkloadSetType type) {
    for (WorkloadSet set : sets) {
      if (set.getType().equals(type)) {
        return set;
      }
    }
    throw new IllegalArgumentException("No workload set of type " + type);
  }

  public ImmutableSet<WorkloadSetType> getSelectedWorkloadSetTypes() {
    return selectedWorkloadSetTypes;
  }

  public void setSelectedWorkloadSetTypes(ImmutableSet<? extends WorkloadSetType> selectedWorkloadSetTypes) {
    this.selectedWorkloadSetTypes = ImmutableSet.copyOf(selectedWorkloadSetTypes);
  }

  public void addSelectedWorkloadSetType(WorkloadSetType type) {
    this.selectedWorkloadSetTypes = ImmutableSet.<WorkloadSetType>builder()
        .addAll(selectedWorkloadSetTypes).add(type).build();
  }

  /**
   * @return the workloads of all sets, in set order; this is the order they run in
   */
  public ImmutableList<Workload> getAllWorkloads() {
    ImmutableList.Builder<Workload> builder = ImmutableList.builder();
    for (WorkloadSet set : sets) {
      builder.addAll(set.getWorkloads());
    }
    return builder.build();
  }

  /**
   * @throws IllegalArgumentException if two workloads have the same type
   */
  public ImmutableMap<WorkloadType, Workload> getAllWorkloadsMap() {
    ImmutableMap.Builder<WorkloadType, Workload> builder = ImmutableMap.builder();
    for (Workload workload : getAllWorkloads()) {
      builder.put(workload.getType(), workload);
    }
    return builder.build();
  }

  /**
   * @return the workload that runs at the index, or null if there is none
   */
  public Workload findByIndex(int index) {
    ImmutableList<Workload> workloads = getAllWorkloads();
    return index >= 0 && index < workloads.size() ? workloads.get(index) : null;
  }

  public int getWorkloadCount() {
    return getAllWorkloads().size();
  }

  /**
   * Removes this very workload (not an equal one) from its set.
   */
  public void removeWorkload(Workload workload) {
    for (WorkloadSet set : sets) {
      ImmutableList.Builder<Workload> kept = ImmutableList.builder();
      for (Workload w : set.getWorkloads()) {
        if (w != workload) {
          kept.add(w);
        }
      }
      set.setWorkloads(kept.build());
    }
  }

  /**
   * @return the settings of every workload, including those they inherit, workload after workload
   */
  public ImmutableList<ConcreteSetting> getSettingsFromWorkloads() {
    ImmutableList.Builder<ConcreteSetting> builder = ImmutableList.builder();
    for (Workload workload : getAllWorkloads()) {
      builder.addAll(workload.getSettings());
    }
    return builder.build();
  }

  /**
   * Adds the result to the workload at the current workload index of the execution state.
   */
  public void integrateCurrentWorkloadResult(WorkloadResult workloadResult) {
    Workload workload = findByIndex(bmRunExecutionState.getCurrentWorkloadIndex());
    if (workload == null) {
      throw new IllegalStateException("No workload at index " + bmRunExecutionState.getCurrentWorkloadIndex());
    }
    workload.addResult(workloadResult);
  }

  public ApplicationInfo getApplicationInfo() {
    return applicationInfo;
  }

  public void setApplicationInfo(ApplicationInfo applicationInfo) {
    this.applicationInfo = applicationInfo;
  }

  public BmRunExecutionState getBmRunExecutionState() {
    return bmRunExecutionState;
  }

  public void setBmRunExecutionState(BmRunExecutionState bmRunExecutionState) {
    this.bmRunExecutionState = bmRunExecutionState;
  }

  public ImmutableList<BenchmarkRunError> getRunErrors() {
    return runErrors;
  }

  public void addRunError(BenchmarkRunError runError) {
    this.runErrors = ImmutableList.<BenchmarkRunError>builder().addAll(runErrors).add(runError).build();
  }

  /**
   * @return the first error of the run, or null if there is none
   */
  public BenchmarkRunError findSingleError() {
    return runErrors.isEmpty() ? null : runErrors.get(0);
  }

  public ImmutableList<BenchmarkResult> getResults() {
    return results;
  }

  public void setResults(ImmutableList<BenchmarkResult> results) {
    this.results = results;
  }

  public void addResult(BenchmarkResult result) {
    this.results = ImmutableList.<BenchmarkResult>builder().addAll(results).add(result).build();
  }

  /**
   * @return the whole-run (pass -1) result of the type, or null
   */
  public BenchmarkResult getResult(ResultType resultType) {
    for (BenchmarkResult result : results) {
      if (result.isOverAllPasses() && result.getResultType() == resultType) {
        return result;
      }
    }
    return null;
  }

  /**
   * @return the results of the pass by result type; of two results of one type the later wins
   */
  public ImmutableMap<ResultType, Score> getScoresForPassIndex(int passIndex) {
    Map<ResultType, Score> scores = new LinkedHashMap<>();
    for (BenchmarkResult result : results) {
      if (result.getPassIndex() == passIndex) {
        scores.put(result.getResultType(), result);
      }
    }
    return ImmutableMap.copyOf(scores);
  }

  /**
   * @return the highest pass index of the run's results and workload results, 0 when there are
   *     none, so passes run from 0 to this value
   */
  public int getRunCount() {
    int max = 0;
    for (BenchmarkResult result : results) {
      max = Math.max(max, result.getPassIndex());
    }
    for (Workload workload : getAllWorkloads()) {
      for (WorkloadResult result : workload.getResults()) {
        max = Math.max(max, result.getPassIndex());
      }
    }
    return max;
  }

  public ImmutableMap<WorkloadType, Version> getInstalledWorkloads() {
    return installedWorkloads;
  }

  /**
   * Records the installed version of a workload; a later version of the same workload replaces it.
   */
  public void addInstalledWorkload(WorkloadType workloadType, Version version) {
    Map<WorkloadType, Version> map = new LinkedHashMap<>(installedWorkloads);
    map.put(workloadType, version);
    this.installedWorkloads = ImmutableMap.copyOf(map);
  }

  public boolean isAutomatedRun() {
    return automatedRun;
  }

  public void setAutomatedRun(boolean automatedRun) {
    this.automatedRun = automatedRun;
  }

  @Override
  public String toString() {
    return "BenchmarkRunState [product=" + product + ", productVersion=" + productVersion
        + ", benchmarkTestInfoItems=" + benchmarkTestInfoItems + ", sets=" + StringUtils.countOrNull(sets)
        + ", settings=" + StringUtils.countOrNull(getLocalSettings()) + ", results="
        + StringUtils.countOrNull(results) + ", runErrors=" + runErrors + ", bmRunExecutionState="
        + bmRunExecutionState + "]";
  }
}
