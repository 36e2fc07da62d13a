/*
 * A name attached to a list of FormattedNameValue entries, as a mutable bean with a no-argument
 * constructor and setters.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import java.util.List;

public class FormattedNameValueObject {

  private String name;

  /**
   * Holds the list it is given, which may be null.
   */
  private List<FormattedNameValue> value;

  public FormattedNameValueObject() {
  }

  public FormattedNameValueObject(String name, List<FormattedNameValue> value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<FormattedNameValue> getValue() {
    return value;
  }

  public void setValue(List<FormattedNameValue> value) {
    this.value = value;
  }

  /**
   * Compares value with List.equals, element by element through FormattedNameValue.equals, so the
   * elements' children do not count.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FormattedNameValueObject)) {
      return false;
    }

    FormattedNameValueObject that = (FormattedNameValueObject) o;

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
    // Same 31-based combination as FormattedNameValue, with List.hashCode for the value.
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormattedNameValueObject{" +
        "name='" + name + '\'' +
        ", value=" + value +
        '}';
  }
}
