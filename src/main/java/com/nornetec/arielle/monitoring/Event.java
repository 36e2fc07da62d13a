/*
 * Represents a benchmark event made of a type, workload set, workload, set and repeat indexes and
 * an optional name, and converts it to and from a colon-separated line. toString writes the fields
 * in the same order that the String constructor reads them, and equals treats a missing name as
 * matching any name.
 */
package com.nornetec.arielle.monitoring;

import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;

public class Event {

  /**
   * Shared placeholder event with unknown types, zero indexes and no name.
   */
  public static final Event EMPTY_EVENT =
      new Event(BenchmarkEventType.UNKNOWN, WorkloadSetTypeEnum.UNKNOWN, WorkloadType.UNKNOWN, 0, 0);

  private static final String SEPARATOR = ":";

  private static final char[] separatorInCharArray = SEPARATOR.toCharArray();
  public final BenchmarkEventType type;
  public final WorkloadSetType workloadSet;
  public final WorkloadType workload;
  public final int setIndex;
  public final int repeatIndex;
  /**
   * Null when the event was built without a name; toString then writes five fields instead of six.
   */
  public final String name;

  public Event(BenchmarkEventType type, WorkloadSetType workloadSet, WorkloadType workload,
      int setIndex, int repeatIndex, String name) {
    this.type = type;
    this.workloadSet = workloadSet;
    this.workload = workload;
    this.setIndex = setIndex;
    this.repeatIndex = repeatIndex;
    this.name = name;
  }

  public Event(BenchmarkEventType type, WorkloadSetType workloadSet, WorkloadType workload,
      int setIndex, int repeatIndex) {
    this(type, workloadSet, workload, setIndex, repeatIndex, null);
  }

  /**
   * Accepts either type:set:workload:setIndex:repeatIndex or a six-field form with the name
   * second. The -1 limit keeps trailing empty fields, so "A:B:C::" still counts as five fields and
   * both indexes become 0. A name that contains ':' adds fields and is rejected, and a non-numeric
   * index throws NumberFormatException.
   */
  public Event(String line) {
    String split[] = line.split(SEPARATOR, -1);

    if (split == null || (split.length != 5 && split.length != 6)) {
      throw new IllegalArgumentException(
          "String can not be parsed as monitoring event " + line);
    }

    if (split.length == 5) {
      type = BenchmarkEventType.getByName(split[0]);
      workloadSet = WorkloadSetTypeUtil.safeFindByName(split[1]);
      workload = WorkloadType.get(split[2]);
      setIndex = split[3].length() > 0 ? Integer.parseInt(split[3]) : 0;
      repeatIndex = split[4].length() > 0 ? Integer.parseInt(split[4]) : 0;
      name = null;
    } else {
      type = BenchmarkEventType.getByName(split[0]);
      name = split[1];
      workloadSet = WorkloadSetTypeUtil.safeFindByName(split[2]);
      workload = WorkloadType.get(split[3]);
      setIndex = split[4].length() > 0 ? Integer.parseInt(split[4]) : 0;
      repeatIndex = split[5].length() > 0 ? Integer.parseInt(split[5]) : 0;
    }

  }

  public BenchmarkEventType getType() {
    return type;
  }

  public String getEventTypeString() {
    return type.getName();
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    if (name != null) {
      return this.getEventTypeString() + SEPARATOR + this.name + SEPARATOR + this.workloadSet
          .getName() + SEPARATOR + this.workload.getName() + SEPARATOR + this.setIndex
          + SEPARATOR + this.repeatIndex;
    }

    return this.getEventTypeString() + SEPARATOR + this.workloadSet.getName() + SEPARATOR
        + this.workload.getName() + SEPARATOR + this.setIndex + SEPARATOR + this.repeatIndex;
  }

  public WorkloadSetType getWorkloadSet() {
    return workloadSet;
  }

  public WorkloadType getWorkloadType() {
    return workload;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Event event = (Event) o;

    if (repeatIndex != event.repeatIndex) {
      return false;
    }
    if (setIndex != event.setIndex) {
      return false;
    }
    if (type != event.type) {
      return false;
    }
    if (workload != event.workload) {
      return false;
    }
    if (workloadSet != null ? !workloadSet.equals(event.workloadSet) : event.workloadSet != null) {
      return false;
    }

    if (this.name == null || event.getName() == null) {
      return true;
    }

    if (this.name != null && event.getName() != null) {
      return this.name.equals(event.getName());
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (workload != null ? workload.hashCode() : 0);
    result = 31 * result + (workloadSet != null ? workloadSet.hashCode() : 0);
    result = 31 * result + setIndex;
    result = 31 * result + repeatIndex;
    // The name is left out, because equals lets a null name match any name.
    return result;
  }
}
