/*
 * Mutable JSON bean holding a value, a target value and a list of SettingType targets. Jackson
 * writes its properties in alphabetic order and leaves out null ones, and equals and hashCode
 * cover all three fields.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nornetec.arielle.model.types.SettingType;
import com.google.common.collect.ImmutableList;

@JsonPropertyOrder(alphabetic = true)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public final class IfEqualBehaviour {

  private Object value;
  private Object targetValue;
  private ImmutableList<SettingType> targets;

  public Object getValue() {
    return value;
  }

  public Object getTargetValue() {
    return targetValue;
  }

  public void setTargetValue(Object targetValue) {
    this.targetValue = targetValue;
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
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    IfEqualBehaviour that = (IfEqualBehaviour) o;

    // The two Object fields compare with their own equals, so values of different boxed types
    // differ (Integer 1 against Long 1), while two nulls match.
    if (value != null ? !value.equals(that.value) : that.value != null) return false;
    if (targetValue != null ? !targetValue.equals(that.targetValue) : that.targetValue != null) return false;
    return targets != null ? targets.equals(that.targets) : that.targets == null;
  }

  @Override
  public int hashCode() {
    // Null fields add 0, so an instance with nothing set hashes to 0.
    int result = value != null ? value.hashCode() : 0;
    result = 31 * result + (targetValue != null ? targetValue.hashCode() : 0);
    result = 31 * result + (targets != null ? targets.hashCode() : 0);
    return result;
  }
}
