/*
 * Adds a unit to a name/value pair. The HTML export writes this unit next to each sub-score's
 * value.
 */
package com.nornetec.arielle.benchmarkresult.impl;

public class FormattedNameValueUnit extends FormattedNameValue {

  private String unit;

  /**
   * Leaves name, value and unit null; children come from the superclass's empty-list default.
   */
  public FormattedNameValueUnit() {
  }

  public FormattedNameValueUnit(String name, String value, String unit) {
    super(name, value);
    this.unit = unit;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FormattedNameValueUnit)) {
      return false;
    }
    // The superclass check covers name and value; only the unit is compared here.
    if (!super.equals(o)) {
      return false;
    }

    FormattedNameValueUnit that = (FormattedNameValueUnit) o;

    if (unit != null ? !unit.equals(that.unit) : that.unit != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Extends the superclass hash with the unit, in line with equals.
    int result = super.hashCode();
    result = 31 * result + (unit != null ? unit.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormattedNameValueUnit{" +
        "unit='" + unit + '\'' +
        "} " + super.toString();
  }
}
