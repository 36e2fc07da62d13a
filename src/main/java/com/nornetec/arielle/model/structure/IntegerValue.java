/*
 * Holds a single Integer setting with an inclusive int range. The base AbstractValueSet keeps the
 * value, the override (disabledValue), the immutability flag and the allowed values. Both isValid
 * and isAllowedValue run the base class check first. A value equal to disabledValue then skips the
 * range check; any other value must lie within min..max. trySet and the string variants go through
 * isValid before setValue. equals and hashCode add the two bounds to the base class's state.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultimap;

import java.io.IOException;

public class IntegerValue extends AbstractValueSet<Integer> {

  /**
   * The bounds default to the full int range, in which case isRanged reports false.
   */
  private int min, max;

  public IntegerValue() {
    this(Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public IntegerValue(int min, int max) {
    this(null, false, min, max, ImmutableList.of());
  }

  public IntegerValue(final Integer initialValue, final boolean isImmutable, final int min, final int max, final ImmutableList<SelectableValue<Integer>> advancedOptions) {
    // Wraps the option list under "allowedValues" and passes a null override to the full
    // constructor.
    this(initialValue, null, isImmutable, min, max, ImmutableMultimap.<String, SelectableValue<Integer>>builder().putAll("allowedValues", advancedOptions).build());
  }

  public IntegerValue(Integer value, Integer overrideValue, boolean isImmutable, int min, int max, ImmutableMultimap<String, SelectableValue<Integer>> advancedOptions) {
    super(value, overrideValue, isImmutable, advancedOptions, "allowedValues");
    this.min = min;
    this.max = max;
  }

  @Override
  public ValueSet copy() {
    return new IntegerValue(getValue(), disabledValue, isImmutable(), min, max, getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    // Forces the copy to be mutable, while copy at 222 keeps the current flag.
    return new IntegerValue(getValue(), disabledValue, false, min, max, getAllAllowedValues());
  }

  @JsonValue //JsonValue will set object as field value of containing class
  public String toEncodedValue() {
    // For example, value 5, immutable, range 1..10 gives "5,true,1,10".
    return getValue() + "," + isImmutable() + "," + min + "," + max;
  }

  @Override
  public Number getMinValue() {
    return min;
  }

  @Override
  public Number getMaxValue() {
    return max;
  }

  @Override
  public boolean isAllowedValue(Integer value) {
    // The range is applied only after the base class accepts the value.
    if (!super.isAllowedValue(value)) {
      return false;
    }

    // When the argument equals disabledValue, the range is not applied.
    if (disabledValue != null && disabledValue.equals(value)) {
      return true;
    }

    // Inclusive bounds: with min 0 and max 100, both 0 and 100 pass and 101 fails.
    return value >= min && value <= max;
  }

  @JsonIgnore
  @Override
  public boolean isValid(Integer value) {
    // Same order as isAllowedValue: the base check first, then the disabledValue bypass, then the
    // range. For example, with disabledValue -1 and range 0..100, -1 passes.
    if (!super.isValid(value)) return false;

    if (disabledValue != null && disabledValue.equals(value)) {
      return true;
    }

    return value >= min && value <= max;
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.INTEGER;
  }

  @Override
  public boolean trySetString(String stringValue) {
    try {
      // Parsing is strict, so "7.5" throws NumberFormatException and the method returns false.
      return trySet(Integer.parseInt(stringValue));
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  @Override
  public boolean isValidString(String stringValue) {
    try {
      // The text is parsed as a double and truncated, so "7.9" is validated as 7.
      return isValid((int) Double.parseDouble(stringValue));
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  @JsonIgnore
  @Override
  public boolean trySet(Integer value) {
    if (!isValid(value)) {
      return false;
    }
    return setValue(value);
  }

  @JsonIgnore
  @Override
  public boolean tryAdd(Integer value) {
    // A single value cannot be added to, so this always returns false.
    return false;
  }

  @Override
  public String toString() {
    return "IntegerValue [max=" + max + ", min=" + min + ", valueOrOverride()=" + getValue() + ", isImmutable()=" + isImmutable() + "]";
  }

  @Override
  public boolean isRanged() {
    // True only when both bounds are narrowed; a one-sided bound gives false.
    return (getMinValue().intValue() != Integer.MIN_VALUE) && (getMaxValue().intValue() != Integer.MAX_VALUE);
  }

  @Override
  protected void writeArrayField(Integer value, JsonGenerator gen) throws IOException {
    gen.writeNumber(value);
  }

  @Override
  protected void writeValueField(String field, Integer objects, JsonGenerator generator) throws IOException {
    generator.writeNumberField(field, objects);
  }

  @Override
  protected Integer readValueField(JsonNode node, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson's intValue returns 0 for a node that is not numeric.
    return node.intValue();
  }

  @Override
  protected void initWithRange(Number min, Number max) {
    // A null bound means the matching int extreme; fractional bounds are truncated.
    this.min = min == null ? Integer.MIN_VALUE : min.intValue();
    this.max = max == null ? Integer.MAX_VALUE : max.intValue();
  }

  @Override
  protected SelectableValue<Integer>[] readAllowedValueArray(JsonNode node, ObjectMapper mapper) throws JsonProcessingException {
    return mapper.treeToValue(node, SelectableValue[].class);
  }

  @Override
  protected SelectableValue<Integer> createAsSelectableValue(Integer value) {
    return new SelectableValue<>(value, null, null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The test uses instanceof, so a subclass instance can compare equal; the base class state and
    // both bounds must also match.
    if (!(o instanceof IntegerValue)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    IntegerValue that = (IntegerValue) o;
    if (this.max != that.max) {
      return false;
    }
    return this.min == that.min;
  }

  @Override
  public int hashCode() {
    // The bounds are folded into the base class's hash, max first and then min, matching the
    // fields compared in equals.
    int result = super.hashCode();
    result = (31 * result) + this.max;
    result = (31 * result) + this.min;
    return result;
  }
}
