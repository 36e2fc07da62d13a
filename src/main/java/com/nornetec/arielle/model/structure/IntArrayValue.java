/*
 * Holds a setting whose value is an array of Integers, with an inclusive numeric range kept as
 * doubles. The base AbstractValueSet keeps the current value, the override (disabledValue), the
 * immutability flag and the allowed-value options under the key "allowedValues". String input is
 * split on commas and parsed, then passed through trySet, which calls isValid before setValue.
 * When immutable, isValid accepts only an exact match of the current array; otherwise it checks
 * every element against the range. The serialization hooks write and read the value as a JSON
 * array of numbers.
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
import java.util.Arrays;

public class IntArrayValue extends AbstractValueSet<Integer[]> {

  /**
   * The bounds are doubles although the elements are ints; initWithRange only ever stores whole
   * numbers in them.
   */
  private double min;
  private double max;

  public IntArrayValue() {
    // With the full int range every element passes the range check, and isRanged reports false.
    this(Integer.MIN_VALUE, Integer.MAX_VALUE);
  }

  public IntArrayValue(double min, double max) {
    // Starts with no value, mutable, and no allowed-value options.
    this(null, false, min, max, ImmutableList.of());
  }

  public IntArrayValue(final Integer[] value, final boolean isImmutable, final double min, final double max, final ImmutableList<SelectableValue<Integer[]>> advancedOption) {
    // Puts the flat option list under the one key "allowedValues", which is also passed as the
    // base class's key; the override value is null.
    super(value, null, isImmutable, ImmutableMultimap.<String, SelectableValue<Integer[]>>builder().putAll("allowedValues", advancedOption).build(), "allowedValues");
    this.min = min;
    this.max = max;
  }

  public IntArrayValue(Integer[] value,
                       Integer[] overrideValue,
                       boolean isImmutable,
                       double min,
                       double max,
                       ImmutableMultimap<String, SelectableValue<Integer[]>> advancedOptions) {
    super(value, overrideValue, isImmutable, advancedOptions, "allowedValues");
    this.min = min;
    this.max = max;
  }

  @Override
  public ValueSet copy() {
    return new IntArrayValue(getValue(), disabledValue, isImmutable(), min, max, getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    // Unlike copy, this forces the flag to false, so the copy's isValid uses the range check
    // instead of exact equality.
    return new IntArrayValue(getValue(), disabledValue, false, min, max, getAllAllowedValues());
  }

  @JsonValue
  public String toEncodedValue() {
    // For example, value [1, 2], mutable, range 0..10 gives "[1, 2],false,0.0,10.0"; a null value
    // prints as "null".
    return Arrays.toString(getValue()) + "," + isImmutable() + "," + min + "," + max;
  }

  @Override
  public Number getMinValue() {
    return this.min;
  }

  @Override
  public Number getMaxValue() {
    return this.max;
  }

  @JsonIgnore
  @Override
  public boolean isValid(Integer[] values) {
    // An immutable value accepts only an array equal element by element to the current one, and
    // the range is ignored.
    if (isImmutable()) {
      return Arrays.equals(values, this.getValue());
    }

    // The bounds are inclusive; with min 0 and max 10, [0, 10] passes and [0, 11] fails at 11.
    for(Integer val: values) {
      if(val < this.min || val > this.max) {
        return false;
      }
    }

    return true;
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.FLOAT;
  }

  @Override
  public boolean trySetString(String stringValue) {
    try {
      ImmutableList.Builder<Integer> builder = new ImmutableList.Builder<>();
      // Each comma-separated token is parsed as a double and cast to int, so "1.9,3" becomes [1,
      // 3].
      for (String strVal: stringValue.split(",")) {
        builder.add((int)Double.parseDouble(strVal));
      }

      return trySet(builder.build().toArray(new Integer[]{}));
    } catch (Exception ignored) {
      return false;
    }
  }

  @Override
  public boolean isValidString(String stringValue) {
    try {
      ImmutableList.Builder<Integer> builder = new ImmutableList.Builder<>();
      // Each token must be a plain integer: "1.5" or " 2" throws NumberFormatException and the
      // method returns false.
      for (String strVal: stringValue.split(",")) {
        builder.add(Integer.parseInt(strVal));
      }

      return isValid(builder.build().toArray(new Integer[]{}));
    } catch (NumberFormatException ex) {
      return false;
    }
  }

  @JsonIgnore
  @Override
  public boolean trySet(Integer[] value) {
    // setValue runs only after isValid passes; the result is also false when setValue itself
    // reports false.
    return isValid(value) && setValue(value);
  }

  @JsonIgnore
  @Override
  public boolean tryAdd(Integer[] value) {
    // The array is replaced whole by trySet and never extended, so adding always fails.
    return false;
  }

  @Override
  public boolean isRanged() {
    // Both bounds must differ from the int extremes; with min 0 and max Integer.MAX_VALUE this is
    // false.
    return (getMinValue().doubleValue() != Integer.MIN_VALUE) && (getMaxValue().doubleValue() != Integer.MAX_VALUE);
  }


  @Override
  public String toString() {
    return "IntArrayValue [max=" + max + ", min=" + min + ", valueOrOverride()=" + getValue() + ", isImmutable()=" + isImmutable() + "]";
  }

  @Override
  protected void writeArrayField(Integer[] value, JsonGenerator gen) throws IOException {
    // Writes a bare array, while writeValueField below writes the same numbers under a field name.
    gen.writeStartArray();

    for (Integer val: value) {
      gen.writeNumber(val);
    }

    gen.writeEndArray();
  }

  @Override
  protected void writeValueField(String field, Integer[] objects, JsonGenerator generator) throws IOException {
    generator.writeArrayFieldStart(field);
    for (Integer val: objects) {
      generator.writeNumber(val);
    }
    generator.writeEndArray();
  }

  @Override
  protected Integer[] readValueField(JsonNode node, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson turns the JSON array node into an Integer array.
    return mapper.treeToValue(node, Integer[].class);
  }

  @Override
  protected void initWithRange(Number min, Number max) {
    // A null bound means the matching int extreme; intValue drops fractions, so 2.7 becomes 2.0.
    this.min = min == null ? Integer.MIN_VALUE : min.intValue();
    this.max = max == null ? Integer.MAX_VALUE : max.intValue();
  }

  @Override
  protected SelectableValue<Integer[]> createAsSelectableValue(Integer[] value) {
    // With no key or uiValue, SelectableValue.writeJson writes this option as just its value.
    return new SelectableValue<>(value, null, null);
  }

  @Override
  protected SelectableValue<Integer[]>[] readAllowedValueArray(JsonNode node, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson builds each element through the @JsonCreator factory
    // SelectableValue.createWithValue.
    return mapper.treeToValue(node, SelectableValue[].class);
  }
}
