/*
 * Immutable Score holding an id, name, numeric value, unit and a copied list of nested sub-scores,
 * while type, key, level, preset and status accessors return fixed UNKNOWN or OK constants. The
 * constructors differ in whether the value is flagged as integer and whether a preformatted
 * display string is kept, and getFormattedValue chooses among those. Jackson builds instances
 * through the annotated constructor, and the JsonIgnore getters leave derived and constant values
 * out of serialized output. Equality and hashing use id, name, sub-scores, unit and the exact bits
 * of the value, ignoring the formatted string and the integer flag.
 */
package com.nornetec.arielle.model.scores;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.Status;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public class ScoreCustomImpl implements Score {

  private final int id;
  private final String name;
  private final double value;
  private final ImmutableList<Score> subScores;
  private final String unit;
  private final String formattedValue;
  private final boolean isIntegerValue;

  /**
   * Resolves to the int-valued overload with sub-scores, so the integer flag is set and the
   * formatted value reads "0".
   */
  public ScoreCustomImpl() {
    this(0, "unknown", 0, "unknown", ImmutableList.of());
  }

  public ScoreCustomImpl(int id, String name, int value, String unit) {
    // Null unit or name throws NullPointerException before any field is assigned.
    Preconditions.checkNotNull(unit);
    Preconditions.checkNotNull(name);

    this.id = id;
    this.name = name;
    this.unit = unit;
    this.value = value;
    this.formattedValue = null;
    this.subScores = ImmutableList.of();
    this.isIntegerValue = true;
  }

  public ScoreCustomImpl(int id, String name, int value, String unit, Collection<? extends Score> subScores) {
    Preconditions.checkNotNull(unit);
    Preconditions.checkNotNull(name);

    this.id = id;
    this.name = name;
    this.unit = unit;
    this.value = value;
    this.formattedValue = null;
    // Null sub-scores become an empty list; otherwise the elements go into an immutable list, so
    // later changes to the caller's collection do not reach this score.
    if (subScores == null) {
      this.subScores = ImmutableList.of();
    } else {
      this.subScores = ImmutableList.copyOf(subScores);
    }
    this.isIntegerValue = true;
  }

  /**
   * The integer flag is set here even though value is a double, so with a null formattedValue a
   * value of 2.7 is displayed as "2".
   */
  public ScoreCustomImpl(int id, String name, double value, String formattedValue, String unit,
      Collection<? extends Score> subScores) {
    Preconditions.checkNotNull(unit);
    Preconditions.checkNotNull(name);

    this.id = id;
    this.name = name;
    this.unit = unit;
    this.value = value;
    this.formattedValue = formattedValue;
    if (subScores == null) {
      this.subScores = ImmutableList.of();
    } else {
      this.subScores = ImmutableList.copyOf(subScores);
    }
    this.isIntegerValue = true;
  }

  /**
   * Deserialized values are always flagged non-integer, so a JSON value of 3 displays as "3.0"; an
   * absent subScores property yields an empty list.
   */
  @JsonCreator
  public ScoreCustomImpl(
      @JsonProperty("id") int id, @JsonProperty("name") String name,
      @JsonProperty("value") double value,
      @JsonProperty("unit") String unit,
      @JsonProperty("subScores") Collection<? extends Score> subScores) {
    Preconditions.checkNotNull(unit);
    Preconditions.checkNotNull(name);

    this.id = id;
    this.name = name;
    this.unit = unit;
    this.value = value;
    if (subScores == null) {
      this.subScores = ImmutableList.of();
    } else {
      this.subScores = ImmutableList.copyOf(subScores);
    }
    this.isIntegerValue = false;
    this.formattedValue = null;
  }

  public ScoreCustomImpl(int id, String name, double value, String unit) {
    Preconditions.checkNotNull(unit);
    Preconditions.checkNotNull(name);

    this.id = id;
    this.name = name;
    this.unit = unit;
    this.value = value;
    this.subScores = ImmutableList.of();
    this.isIntegerValue = false;
    this.formattedValue = null;
  }

  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getUnit() {
    return unit;
  }

  @Override
  public String getUnitForUi() {
    return unit;
  }

  @Override
  public double getValue() {
    return value;
  }

  @JsonIgnore
  public String getFormattedValue() {
    // Precedence: an explicit formatted string wins, then the integer flag truncates toward zero
    // (-2.9 gives "-2"), else Double's own text form is used (3.0 gives "3.0").
    if (formattedValue != null) {
      return formattedValue;
    } else if (isIntegerValue) {
      return Double.valueOf(value).intValue()+"";
    } else {
      return value + "";
    }
  }

  @JsonIgnore
  @Override
  public int getIntValue() {
    // Narrowing truncates toward zero; NaN becomes 0 and values outside the int range clamp to
    // Integer.MAX_VALUE or Integer.MIN_VALUE.
    return Double.valueOf(value).intValue();
  }

  @Override
  public List<? extends Score> getSubScores() {
    return subScores;
  }

  @Override
  public String toString() {
    // Sub-scores and the formatted value are left out of this text.
    return "[id=" + id + ", name=" + name + ", value=" + value + ", unit=" + unit + "]";
  }

  @JsonIgnore
  @Override
  public ResultBaseType getScoreType() {
    return ResultBaseType.UNKNOWN;
  }

  public int getId() {
    return id;
  }

  @JsonIgnore
  @Override
  public ResultType getScoreKey() {
    return UnknownResultType.UNKNOWN;
  }

  @JsonIgnore
  @Override
  public ResultLevelType getScoreLevel() {
    return ResultLevelType.UNKNOWN;
  }

  @JsonIgnore
  @Override
  public Status getStatus() {
    return Status.OK;
  }

  @JsonIgnore
  @Override
  public String getStatusString() {
    return "OK";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + id;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + ((subScores == null) ? 0 : subScores.hashCode());
    result = prime * result + ((unit == null) ? 0 : unit.hashCode());
    long temp;
    // Folds the 64-bit pattern of the value by XOR-ing its high and low halves, using the same
    // bits equals compares.
    temp = Double.doubleToLongBits(value);
    result = prime * result + (int) (temp ^ temp >>> 32);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ScoreCustomImpl other = (ScoreCustomImpl) obj;
    if (id != other.id) {
      return false;
    }
    if (name == null) {
      if (other.name != null) {
        return false;
      }
    } else if (!name.equals(other.name)) {
      return false;
    }
    if (subScores == null) {
      if (other.subScores != null) {
        return false;
      }
    } else if (!subScores.equals(other.subScores)) {
      return false;
    }
    if (unit == null) {
      if (other.unit != null) {
        return false;
      }
    } else if (!unit.equals(other.unit)) {
      return false;
    }
    // Comparing raw bits makes NaN equal to NaN but 0.0 unequal to -0.0, and unlike
    // FmVariable.valueEquals no tolerance applies.
    if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
      return false;
    }
    return true;
  }

  @JsonIgnore
  @Override
  public Preset getPreset() {
    return Preset.UNKNOWN;
  }

}
