/*
 * Holds the outcome of one pass of a workload and its reported values, filled in after
 * construction through setters. The secondary item list and the output map start empty rather than
 * null. They are immutable collections, so they are replaced, never changed in place, and
 * addSecondaryResultItem builds a new list on each call. Equality and hash cover every field,
 * while toString shows only the count of secondary items and leaves out the error message and the
 * outputs.
 */
package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.OutputItemType;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Objects;

/**
 * Result of one pass of a workload: its status, a primary result item, secondary items and
 * outputs. Pass index -1 stands for results not bound to a single pass.
 */
public class WorkloadResult {

  private int passIndex;
  /**
   * Stays 0, the first repeat, until setRepeat is called.
   */
  private int repeat;
  /**
   * There is no setter for status, so it keeps the value given to the constructor.
   */
  private Status status;
  private String errorMessage;
  /**
   * Stays null until setPrimaryResultItem is called; equals and hashCode both accept the null.
   */
  private WorkloadResultItem primaryResultItem;
  private ImmutableList<WorkloadResultItem> secondaryResultItems = ImmutableList.of();
  private ImmutableMap<OutputItemType, String> outputs = ImmutableMap.of();

  public WorkloadResult(int passIndex, Status status) {
    this(passIndex, status, null);
  }

  public WorkloadResult(int passIndex, Status status, String errorMessage) {
    this.passIndex = passIndex;
    this.status = status;
    this.errorMessage = errorMessage;
  }

  public int getPassIndex() {
    return passIndex;
  }

  public void setPassIndex(int passIndex) {
    this.passIndex = passIndex;
  }

  /**
   * @return the repeat of the pass this result belongs to, 0 for the first
   */
  public int getRepeat() {
    return repeat;
  }

  public void setRepeat(int repeat) {
    this.repeat = repeat;
  }

  public Status getStatus() {
    return status;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public WorkloadResultItem getPrimaryResultItem() {
    return primaryResultItem;
  }

  public void setPrimaryResultItem(WorkloadResultItem primaryResultItem) {
    this.primaryResultItem = primaryResultItem;
  }

  public ImmutableList<WorkloadResultItem> getSecondaryResultItems() {
    return secondaryResultItems;
  }

  public void setSecondaryResultItems(ImmutableList<WorkloadResultItem> secondaryResultItems) {
    this.secondaryResultItems = secondaryResultItems;
  }

  /**
   * Appends the item after the existing secondary items.
   */
  public void addSecondaryResultItem(WorkloadResultItem item) {
    // Copies the existing items into a new list, so a list obtained earlier from
    // getSecondaryResultItems keeps its old contents. Guava's builder throws NullPointerException
    // on a null item.
    this.secondaryResultItems = ImmutableList.<WorkloadResultItem>builder()
        .addAll(secondaryResultItems).add(item).build();
  }

  public ImmutableMap<OutputItemType, String> getOutputs() {
    return outputs;
  }

  public void setOutputs(ImmutableMap<OutputItemType, String> outputs) {
    this.outputs = outputs;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing the classes rather than using instanceof means an instance of a subclass never
    // equals a plain WorkloadResult.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WorkloadResult other = (WorkloadResult) o;
    return passIndex == other.passIndex && repeat == other.repeat && status == other.status
        && Objects.equals(errorMessage, other.errorMessage)
        && Objects.equals(primaryResultItem, other.primaryResultItem)
        && Objects.equals(secondaryResultItems, other.secondaryResultItems)
        && Objects.equals(outputs, other.outputs);
  }

  @Override
  public int hashCode() {
    return Objects.hash(passIndex, repeat, status, errorMessage, primaryResultItem, secondaryResultItems, outputs);
  }

  @Override
  public String toString() {
    return "WorkloadResult [passIndex=" + passIndex + ", repeat=" + repeat + ", status=" + status
        + ", primaryResultItem=" + primaryResultItem + ", secondaryResultItems="
        + StringUtils.countOrNull(secondaryResultItems) + "]";
  }
}
