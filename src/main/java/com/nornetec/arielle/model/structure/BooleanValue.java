/*
 * Boolean setting value that maps text forms to true or false, stores them through the inherited
 * validation, and reads and writes plain JSON booleans. The no-argument constructor gives a
 * mutable set with no value and an empty default allowed list, so any boolean is allowed. Booleans
 * have no range and hold one value, so range setup and adding are no-ops.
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
import java.util.Locale;

public class BooleanValue extends AbstractValueSet<Boolean> {

  public BooleanValue() {
    this(null, false, ImmutableList.of());
  }

  public BooleanValue(Boolean value, boolean immutable, ImmutableList<SelectableValue<Boolean>> allowedValues) {
    // Puts the given list under the default name "allowedValues", which the superclass makes the
    // list in force.
    this(value, null, immutable, ImmutableMultimap.<String, SelectableValue<Boolean>>builder().putAll("allowedValues", allowedValues).build());
  }

  public BooleanValue(Boolean value, Boolean disabledValue, boolean immutable, ImmutableMultimap<String, SelectableValue<Boolean>> allowedValues) {
    super(value, disabledValue, immutable, allowedValues, "allowedValues");
  }

  @Override
  public ValueSet copy() {
    // Keeps the immutability flag and shares the allowed lists; copyMutable below makes the same
    // copy with the flag cleared.
    return new BooleanValue(getValue(), disabledValue, isImmutable(), getAllAllowedValues());

  }

  @Override
  public ValueSet copyMutable() {
    return new BooleanValue(getValue(), disabledValue, false, getAllAllowedValues());
  }

  @JsonValue
  public String toEncodedValue() {
    // Joins value and flag with a comma, so a mutable set holding true encodes as "true,false",
    // and an unset value prints as "null".
    return getValue() + "," + isImmutable();
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.BOOLEAN;
  }

  @Override
  public boolean trySetString(String newValue) {
    // Matches case-insensitively, so "YES" and "True" give true and "0" gives false. Any other
    // text returns false without changing the value, and the argument must be non-null.
    switch (newValue.toLowerCase(Locale.ROOT)) {
      case "true":
      case "yes":
      case "1":
        return trySet(true);

      case "no":
      case "false":
      case "0":
        return trySet(false);

      default:
        return false;
    }
  }

  @Override
  public boolean isValidString(String newValue) {
    // Uses the same mapping as trySetString but only checks the value and stores nothing.
    switch (newValue.toLowerCase(Locale.ROOT)) {
      case "true":
      case "yes":
      case "1":
        return isValid(true);

      case "no":
      case "false":
      case "0":
        return isValid(false);

      default:
        return false;
    }
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(Boolean newValue) {
    // A boolean holds one value, so adding always fails.
    return false;
  }

  @Override
  @JsonIgnore
  public boolean trySet(final Boolean newValue) {
    // Null is refused before setValue applies the immutability and allowed-value checks.
    return newValue != null && setValue(newValue);
  }

  @Override
  protected void writeArrayField(Boolean value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeBoolean(value);

  }

  @Override
  protected void writeValueField(String name, Boolean value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeBooleanField(name, value);

  }

  @Override
  protected Boolean readValueField(JsonNode value, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson's booleanValue gives false for any node that is not a JSON boolean.
    return value.booleanValue();
  }

  @Override
  protected SelectableValue<Boolean> createAsSelectableValue(Boolean value) {
    return new SelectableValue<>(value, null, null);
  }

  @Override
  protected SelectableValue<Boolean>[] readAllowedValueArray(
      JsonNode allowedValuesNode, ObjectMapper mapper) throws JsonProcessingException {
    // Binds the JSON array to raw SelectableValue elements through the mapper.
    return mapper.treeToValue(allowedValuesNode, SelectableValue[].class);
  }

  /**
   * Left empty, so min and max read from JSON have no effect on a boolean.
   */
  @Override
  protected void initWithRange(Number min, Number max) {

  }
}
