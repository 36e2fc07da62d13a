/*
 * A formatted name/value pair that can hold nested pairs, used for result details.
 * ExportServiceImpl reads each detail's name and value, and FormattedNameValueUnit extends it with
 * a unit.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableList;

public class FormattedNameValue {

  /**
   * NON_EMPTY leaves children out of the JSON when the list is empty.
   */
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private ImmutableList<FormattedNameValue> children = ImmutableList.of();

  private String name;

  private String value;

  public FormattedNameValue() {
  }

  public FormattedNameValue(String name, String value, ImmutableList<FormattedNameValue> children) {
    this.name = name;
    this.value = value;
    this.children = children;
  }

  public FormattedNameValue(String name, String value) {
    this(name, value, ImmutableList.of());
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public ImmutableList<FormattedNameValue> getChildren() {
    return children;
  }

  /**
   * Compares only name and value; children are not part of equality or of hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FormattedNameValue)) {
      return false;
    }

    FormattedNameValue that = (FormattedNameValue) o;

    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (value != null ? !value.equals(that.value) : that.value != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the name and value hashes with the usual factor of 31, using 0 for null, so it
    // matches equals.
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormattedNameValue{" +
        "name='" + name + '\'' +
        ", value='" + value + '\'' +
        '}';
  }
}
