/*
 * Holds a list of texts as a setting value, written to JSON as string arrays and read back with
 * Jackson. Text input is split on commas and handed to trySet, which stores an array only when
 * isValid accepts it: any non-null array while mutable, but only an array equal element by element
 * to the current one while immutable. Adding to the list is always refused, and range setup does
 * nothing because text lists carry no bounds.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultimap;

import java.io.IOException;
import java.util.Arrays;

/**
 * A setting holding a list of texts. An immutable one accepts only its current elements.
 */
public class StringArrayValue extends AbstractValueSet<String[]> {

  public StringArrayValue() {
    // No value, no disabled value, mutable, and an empty allowed-values multimap.
    this(null, null, false, ImmutableMultimap.<String, SelectableValue<String[]>>of());
  }

  public StringArrayValue(String[] value, String[] disabledValue, boolean immutable,
                          ImmutableMultimap<String, SelectableValue<String[]>> allowedValues) {
    super(value, disabledValue, immutable, allowedValues, "allowedValues");
  }

  @Override
  public ValueSet copy() {
    return new StringArrayValue(getValue(), disabledValue, isImmutable(), getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    // Unlike copy, this forces the copy mutable, so its value can then be changed through trySet.
    return new StringArrayValue(getValue(), disabledValue, false, getAllAllowedValues());
  }

  @Override
  @JsonIgnore
  public boolean isValid(String[] value) {
    if (value == null) {
      return false;
    }
    // Arrays.equals compares element by element, so with {"a","b"} stored an immutable set accepts
    // a new {"a","b"} but refuses {"b","a"}.
    return !isImmutable() || Arrays.equals(value, getValue());
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.TEXT;
  }

  /**
   * Comma-separated, so "a,b" gives {"a", "b"}.
   */
  @Override
  public boolean trySetString(String value) {
    // String.split drops trailing empty parts and keeps spaces, so "a, b," gives {"a", " b"} and
    // "" gives {""}; a null value throws.
    return trySet(value.split(","));
  }

  @Override
  public boolean isValidString(String value) {
    return isValid(value.split(","));
  }

  @Override
  @JsonIgnore
  public boolean trySet(String[] value) {
    // Thanks to the short-circuit, setValue is reached only for a value isValid accepted.
    return isValid(value) && setValue(value);
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(String[] value) {
    return false;
  }

  @Override
  protected void writeArrayField(String[] value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeStartArray();
    for (String s : value) {
      jsonGenerator.writeString(s);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected void writeValueField(String name, String[] value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeArrayFieldStart(name);
    for (String s : value) {
      jsonGenerator.writeString(s);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected String[] readValueField(JsonNode value, ObjectMapper mapper) throws JsonProcessingException {
    return mapper.treeToValue(value, String[].class);
  }

  @Override
  protected SelectableValue<String[]> createAsSelectableValue(String[] value) {
    // Only the value is given; both other parts of the selectable value stay null.
    return new SelectableValue<>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected SelectableValue<String[]>[] readAllowedValueArray(JsonNode allowedValuesNode, ObjectMapper mapper)
      throws JsonProcessingException {
    // Jackson returns a raw SelectableValue array, hence the unchecked cast to the String[]
    // element type.
    return mapper.treeToValue(allowedValuesNode, SelectableValue[].class);
  }

  @Override
  protected void initWithRange(Number min, Number max) {

  }
}
