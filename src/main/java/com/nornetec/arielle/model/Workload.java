package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.impl.CustomWorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.scores.FmScoreMath;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.structure.SettingSource;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent workload and its results
 */
public class Workload extends AbstractWorkloadSettingSource {

  private WorkloadType type;

  private Version version;

  /**
   * Results of all passes that were run
   */
  private ImmutableList<WorkloadResult> results = ImmutableList.of();

  private CompoundResult compoundResult;

  private ImmutableList<Float> fpsLogValues = ImmutableList.of();

  public Workload(WorkloadType type, WorkloadSet workloadSet) {
    setParent(workloadSet);
    this.type = type;
  }

  public Workload(WorkloadSet workloadSet) {
    this(null, workloadSet);
  }

  /**
   * @return set of workloads that this workload is part of, or null if the parent is not a workload set
   */
  @JsonIgnore
  public WorkloadSet getParentWorkload() {
    SettingSource<ConcreteSetting> parent = super.getParent();
    // Any other kind of parent, or none, yields null.
    if (parent instanceof WorkloadSet) {
      return (WorkloadSet)parent;
    }
    return null;
  }

  /**
   * @return true if the workload type is a demo
   */
  @JsonIgnore
  public boolean isDemo(){
    // Needs a type set. The constructor taking only a workload set leaves it null.
    return type.isDemo();
  }

  public WorkloadType getType() {
    return type;
  }

  public void setType(WorkloadType type) {
    this.type = type;
  }

  /**
   * @return version of the workload
   */
  public Version getVersion() {
    return version;
  }

  /**
   * Sets version of workload.
   */
  public void setVersion(Version version) {
    this.version = version;
  }

  /**
   * The immutable list is rebuilt with the new result appended last. A null result makes the
   * builder throw.
   */
  public void addResult(WorkloadResult workloadResult) {
    ImmutableList.Builder<WorkloadResult> builder = ImmutableList.builder();
    builder.addAll(getResults());
    builder.add(workloadResult);
    setResults(builder.build());
  }

  /**
   * @return first workload result or null if there are no results
   */
  @JsonIgnore
  public WorkloadResult getFirstResult() {
    if (!results.isEmpty()) {
      return results.get(0);
    }
    return null;
  }

  /**
   * @return custom results from pass with {@code passIndex}
   * @deprecated
   */
  @Deprecated
  public ImmutableList<Score> findCustomResults(int passIndex) {
    WorkloadResult result = findResultForPassIndex(passIndex);
    if (result == null) {
      return ImmutableList.of();
    }
    ImmutableList.Builder<Score> results = ImmutableList.builder();

    // Custom secondary items come first and a custom primary item last.
    for (WorkloadResultItem wri : result.getSecondaryResultItems()) {
      if (wri instanceof CustomWorkloadResultItem) {
        results.add(wri.getAsScore());
      }
    }
    WorkloadResultItem primaryResultItem = result.getPrimaryResultItem();
    if (primaryResultItem instanceof CustomWorkloadResultItem)
      results.add(primaryResultItem.getAsScore());

    return results.build();
  }

  /**
   * Replaces first result from the list of results, or adds it if there are no results
   *
   * @param newFirstResult replacement result
   * @return firstResult that was replaced, or null if there was none
   */
  public WorkloadResult replaceFirstResult(WorkloadResult newFirstResult) {
    ImmutableList.Builder<WorkloadResult> builder = ImmutableList.builder();
    WorkloadResult replacedResult = null;
    // With no results the new one is simply added and null is returned.
    if(results.isEmpty()){
      builder.add(newFirstResult);
    } else {
      for(int i = 0; i < results.size(); ++i){
        if (i == 0) {
          replacedResult = results.get(i);
          builder.add(newFirstResult);
        } else {
          builder.add(results.get(i));
        }
      }
    }
    setResults(builder.build());
    return replacedResult;
  }

  /**
   * @return all results from all performed passes/repeats
   */
  public ImmutableList<WorkloadResult> getResults() {
    return results;
  }

  /**
   * Returns workload result with passIndex equal to {@code passIndex}.
   *
   * If there are multiple results for the same pass index, i.e. repeated passes are used then the returned result is a
   * combination of them. Namely primary result item has value that is equal to the average of the repeated passes and
   * the status is the first non-OK status. Outputs are taken from the first result.
   *
   * @param passIndex index of the pass
   * @return single result representing the pass with index {@code passIndex} or null if no result exists.
   */
  @JsonIgnore
  public WorkloadResult findResultForPassIndex(int passIndex) {

    List<WorkloadResult> resultsForPassIndex = new ArrayList<WorkloadResult>();

    for (WorkloadResult wr : getResults()) {
      if (wr.getPassIndex() == passIndex) {
        // A clash is only a matching pass index and repeat number. Repeats of the same pass with
        // different repeat numbers are collected and combined below.
        for (WorkloadResult duplicate : resultsForPassIndex) {
          if (duplicate.getRepeat() == wr.getRepeat()) {
            throw new IllegalStateException("Workload should never have more than 1 result with same passIndex. index:"
                    + passIndex + " result 1:" + resultsForPassIndex.get(0) + " result 2:" + wr);
          }
        }
        resultsForPassIndex.add(wr);
      }
    }
    if (resultsForPassIndex.isEmpty()) {
      return null;
    }
    WorkloadResult singleResultForPassIndex;
    if (resultsForPassIndex.size() > 1) {
      Status combinedPassStatus = Status.OK;
      double[] values = new double[resultsForPassIndex.size()];

      for (int i = 0; i < resultsForPassIndex.size(); ++i) {
        WorkloadResult wr = resultsForPassIndex.get(i);
        values[i] = wr.getPrimaryResultItem().getValue();
        // The first status other than OK wins, and later statuses are ignored once it is set.
        if (combinedPassStatus == Status.OK) {
          combinedPassStatus = wr.getStatus();
        }
      }

      double averagedPrimaryValue = FmScoreMath.averageZero(values).doubleValue();
      WorkloadResult firstPass = resultsForPassIndex.get(0);

      // The combined result is a new object holding only the pass index, status, outputs of the
      // first repeat and an averaged primary item. No secondary items are copied.
      singleResultForPassIndex = new WorkloadResult(passIndex, combinedPassStatus);
      singleResultForPassIndex.setOutputs(firstPass.getOutputs());
      // The averaged item keeps the kind of the first repeat's primary item. A typed item keeps
      // its result type, and any other item becomes custom with the first repeat's quantity and
      // unit.
      if (firstPass.getPrimaryResultItem() instanceof TypedWorkloadResultItem) {
        singleResultForPassIndex.setPrimaryResultItem(new TypedWorkloadResultItem(firstPass.getPrimaryResultItem()
            .getResultType(), averagedPrimaryValue));
      } else {
        singleResultForPassIndex.setPrimaryResultItem(new CustomWorkloadResultItem(firstPass.getPrimaryResultItem()
            .getQuantity(), firstPass.getPrimaryResultItem().getUnit(), Double.valueOf(averagedPrimaryValue)));
      }
    } else {
      // A lone result is returned as stored, not copied.
      singleResultForPassIndex = resultsForPassIndex.get(0);
    }
    return singleResultForPassIndex;
  }

  public void setResults(ImmutableList<WorkloadResult> results) {
    this.results = results;
  }

  /**
   * @return compound of all results
   */
  public CompoundResult getCompoundResult() {
    return compoundResult;
  }

  /**
   * Sets compound result
   */
  public void setCompoundResult(CompoundResult result) {
    this.compoundResult = result;
  }

  public void addFpsLogValue(float fpsValue) {
    ImmutableList.Builder<Float> builder = ImmutableList.builder();
    // New FPS values are placed first, so the list runs newest to oldest, unlike results, which
    // append.
    builder.add(fpsValue);
    builder.addAll(getFpsLogValues());
    this.setFpsLogValues(builder.build());
  }

  public void setFpsLogValues(ImmutableList<Float> fpsLogValues) {
    this.fpsLogValues = fpsLogValues;
  }

  public ImmutableList<Float> getFpsLogValues() {
    return fpsLogValues;
  }

  /**
   * Version and FPS log values are not part of equality or hashing, so workloads differing only in
   * those are equal.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((compoundResult == null) ? 0 : compoundResult.hashCode());
    result = prime * result + ((results == null) ? 0 : results.hashCode());
    result = prime * result + ((type == null) ? 0 : type.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Workload other = (Workload)obj;
    if (compoundResult == null) {
      if (other.compoundResult != null) {
        return false;
      }
    } else if (!compoundResult.equals(other.compoundResult)) {
      return false;
    }
    if (results == null) {
      if (other.results != null) {
        return false;
      }
    } else if (!results.equals(other.results)) {
      return false;
    }
    if (type != other.type) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "Workload [type=" + type + ", settings=" + StringUtils.countOrNull(getLocalSettings()) + ", results="
        + StringUtils.countOrNull(results) + ", compoundResult=" + compoundResult + "]";
  }

}
