/*
 * Bean that pairs a value with a boolean target value and a list of SettingType targets. The
 * boolean is stored inverted by its setter. Jackson omits default-valued properties and writes the
 * properties in alphabetical order.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nornetec.arielle.model.types.SettingType;
import com.google.common.collect.ImmutableList;

@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder(alphabetic = true)
public final class InverseBooleanBehaviour {

  private Object value;

  private Boolean targetValue;

  private ImmutableList<SettingType> targets;

  public Object getValue() {
    return value;
  }

  public Object getTargetValue() {
    return targetValue;
  }

  public void setTargetValue(Boolean enabled) {
    // The argument is negated, so setTargetValue(true) makes getTargetValue return false; passing
    // null throws NullPointerException when it is unboxed.
    this.targetValue = !enabled;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public ImmutableList<SettingType> getTargets() {
    return targets;
  }

  public void setTargets(ImmutableList<SettingType> targets) {
    this.targets = targets;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    InverseBooleanBehaviour that = (InverseBooleanBehaviour) o;

    // Each of the three fields is compared null-safely, and two nulls count as equal.
    if (this.value != null ? !this.value.equals(that.value) : (that.value != null)) {
      return false;
    }
    if (this.targetValue != null ? !this.targetValue.equals(that.targetValue) : (that.targetValue != null)) {
      return false;
    }
    return this.targets != null ? this.targets.equals(that.targets) : (that.targets == null);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, in the same order.
    int result = this.value != null ? this.value.hashCode() : 0;
    result = (31 * result) + (this.targetValue != null ? this.targetValue.hashCode() : 0);
    result = (31 * result) + (this.targets != null ? this.targets.hashCode() : 0);
    return result;
  }
}
