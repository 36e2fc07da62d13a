/*
 * Mutable JSON bean that holds an optional ValueSource, three lists of SettingType, an
 * InverseBooleanBehaviour and two IfEqualBehaviour entries, each filled in through its setter.
 * Jackson writes the properties in alphabetic order and leaves out fields that are still null, so
 * an instance shows only what was set.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nornetec.arielle.model.types.SettingType;
import com.google.common.collect.ImmutableList;

@JsonPropertyOrder(alphabetic = true)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public class ChangeBehaviour {

  /**
   * Shared instance with every field null. Its setters are still public, so setting anything on it
   * changes it for every holder. It serializes to an empty object, and its hashCode is 0.
   */
  public static final ChangeBehaviour NO_BEHAVIOUR = new ChangeBehaviour();

  private ValueSource valueSource;
  private ImmutableList<SettingType> enableIfTrue;
  private ImmutableList<SettingType> disableIfTrue;
  private InverseBooleanBehaviour inverseBoolean;
  private IfEqualBehaviour enableIfEqual;
  private IfEqualBehaviour disableIfEqual;
  private ImmutableList<SettingType> changeValueSet;

  public ValueSource getValueSource() {
    return valueSource;
  }

  public void setValueSource(ValueSource valueSource) {
    this.valueSource = valueSource;
  }

  public ImmutableList<SettingType> getChangeValueSet() {
    return changeValueSet;
  }

  public void setChangeValueSet(ImmutableList<SettingType> changeValueSet) {
    this.changeValueSet = changeValueSet;
  }

  public ImmutableList<SettingType> getEnableIfTrue() {
    return enableIfTrue;
  }

  public void setEnableIfTrue(ImmutableList<SettingType> enableIfTrue) {
    this.enableIfTrue = enableIfTrue;
  }

  public ImmutableList<SettingType> getDisableIfTrue() {
    return disableIfTrue;
  }

  public void setDisableIfTrue(ImmutableList<SettingType> disableIfTrue) {
    this.disableIfTrue = disableIfTrue;
  }

  public IfEqualBehaviour getEnableIfEqual() {
    return enableIfEqual;
  }

  public void setEnableIfEqual(IfEqualBehaviour enableIfEqual) {
    this.enableIfEqual = enableIfEqual;
  }

  public IfEqualBehaviour getDisableIfEqual() {
    return disableIfEqual;
  }

  public void setDisableIfEqual(IfEqualBehaviour disableIfEqual) {
    this.disableIfEqual = disableIfEqual;
  }

  public InverseBooleanBehaviour getInverseBoolean() {
    return inverseBoolean;
  }

  public void setInverseBoolean(InverseBooleanBehaviour inverseBoolean) {
    this.inverseBoolean = inverseBoolean;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ChangeBehaviour that = (ChangeBehaviour) o;

    // Compares the three lists and the three behaviour objects one by one. Two nulls count as
    // equal, and a null against a non-null counts as unequal. Lists compare element by element in
    // order, so [A, B] and [B, A] differ.
    if (enableIfTrue != null ? !enableIfTrue.equals(that.enableIfTrue) : that.enableIfTrue != null) return false;
    if (disableIfTrue != null ? !disableIfTrue.equals(that.disableIfTrue) : that.disableIfTrue != null) return false;
    if (enableIfEqual != null ? !enableIfEqual.equals(that.enableIfEqual) : that.enableIfEqual != null) return false;
    if (disableIfEqual != null ? !disableIfEqual.equals(that.disableIfEqual) : that.disableIfEqual != null)
      return false;
    if (changeValueSet != null ? !changeValueSet.equals(that.changeValueSet) : that.changeValueSet != null)
      return false;
    return inverseBoolean != null ? inverseBoolean.equals(that.inverseBoolean) : that.inverseBoolean == null;
  }

  @Override
  public int hashCode() {
    // Folds the same six fields that equals reads using the usual 31 multiplier, with a null field
    // adding 0, so equal objects hash alike.
    int result = enableIfTrue != null ? enableIfTrue.hashCode() : 0;
    result = 31 * result + (disableIfTrue != null ? disableIfTrue.hashCode() : 0);
    result = 31 * result + (enableIfEqual != null ? enableIfEqual.hashCode() : 0);
    result = 31 * result + (disableIfEqual != null ? disableIfEqual.hashCode() : 0);
    result = 31 * result + (changeValueSet != null ? changeValueSet.hashCode() : 0);
    result = 31 * result + (inverseBoolean != null ? inverseBoolean.hashCode() : 0);
    return result;
  }
}
