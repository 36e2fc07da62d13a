/*
 * Bean that ties a value to thresholds on a memory amount in megabytes. Each threshold is -1 when
 * unset. matches treats the set thresholds as alternatives: it is true when any one of them holds.
 * With NON_DEFAULT inclusion, Jackson leaves out thresholds still at -1 and a null value.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class MemoryMapping {

  private Object value = null;
  /**
   * -1 marks an unset threshold; any value of 0 or more counts as set.
   */
  private int memoryAmountMoreThanMB = -1;
  private int memoryAmountLessThanMB = -1;
  private int memoryAmountMoreThanOrEqualMB = -1;
  private int memoryAmountLessThanOrEqualMB = -1;

  public MemoryMapping() {
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public int  getMemoryAmountMoreThanMB() {
    return memoryAmountMoreThanMB;
  }

  public void setMemoryAmountMoreThanMB(int memoryAmountMoreThanMB) {
    this.memoryAmountMoreThanMB = memoryAmountMoreThanMB;
  }

  public int  getMemoryAmountLessThanMB() {
    return memoryAmountLessThanMB;
  }

  public void setMemoryAmountLessThanMB(int memoryAmountLessThanMB) {
    this.memoryAmountLessThanMB = memoryAmountLessThanMB;
  }

  public int getMemoryAmountMoreThanOrEqualMB() {
    return memoryAmountMoreThanOrEqualMB;
  }

  public void setMemoryAmountMoreThanOrEqualMB(int memoryAmountMoreThanOrEqualMB) {
    this.memoryAmountMoreThanOrEqualMB = memoryAmountMoreThanOrEqualMB;
  }

  public int getMemoryAmountLessThanOrEqualMB() {
    return memoryAmountLessThanOrEqualMB;
  }

  public void setMemoryAmountLessThanOrEqualMB(int memoryAmountLessThanOrEqualMB) {
    this.memoryAmountLessThanOrEqualMB = memoryAmountLessThanOrEqualMB;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MemoryMapping that = (MemoryMapping) o;
    // Compares all four thresholds and then the value, null-safely.
    if (this.memoryAmountMoreThanMB != that.memoryAmountMoreThanMB) return false;
    if (this.memoryAmountLessThanMB != that.memoryAmountLessThanMB) return false;
    if (this.memoryAmountMoreThanOrEqualMB != that.memoryAmountMoreThanOrEqualMB) return false;
    if (this.memoryAmountLessThanOrEqualMB != that.memoryAmountLessThanOrEqualMB) return false;
    if (this.value != null ? !this.value.equals(that.value) : that.value != null) return false;
    return true;
  }

  public int hashCode() {
    int result = this.value != null ? this.value.hashCode() : 0;
    result = 31 * result + this.memoryAmountMoreThanMB;
    result = 31 * result + this.memoryAmountLessThanMB;
    result = 31 * result + this.memoryAmountMoreThanOrEqualMB;
    result = 31 * result + this.memoryAmountLessThanOrEqualMB;
    return result;
  }

  @JsonIgnore
  public boolean matches(int memoryAmountInMb) {
    // The checks are ORed and the first hit returns. With lessThan 2048 and moreThan 8192, 1024
    // matches and 4096 does not.
    if(memoryAmountLessThanMB > -1 && memoryAmountLessThanMB > memoryAmountInMb) {
      return true;
    }

    if(memoryAmountMoreThanMB > -1 && memoryAmountMoreThanMB < memoryAmountInMb) {
      return true;
    }

    // Unlike the strict form, this includes the bound: lessThanOrEqual 4096 matches 4096, but
    // lessThan 4096 does not.
    if(memoryAmountLessThanOrEqualMB > -1 && memoryAmountLessThanOrEqualMB >= memoryAmountInMb) {
      return true;
    }

    if(memoryAmountMoreThanOrEqualMB > -1 && memoryAmountMoreThanOrEqualMB <= memoryAmountInMb) {
      return true;
    }

    // Reached when no threshold is set or none holds.
    return false;
  }
}
