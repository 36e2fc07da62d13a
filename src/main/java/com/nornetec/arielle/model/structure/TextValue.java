/*
 * Holds a single text as a setting value, with its allowed values kept in a multimap under the key
 * "allowedValues". Text input goes to trySet unchanged, with no parsing, and trySet refuses only
 * null before calling setValue. The JSON hooks write the text as a bare string or as a named
 * string field and read it back from a text node. Adding is always refused and range setup does
 * nothing.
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

/**
 * A text setting with no range.
 */
public class TextValue extends AbstractValueSet<String> {

  public TextValue() {
    this(null, false, ImmutableList.of());
  }

  public TextValue(String value, boolean immutable, ImmutableList<SelectableValue<String>> allowedValues) {
    // Wraps the list into the multimap under "allowedValues" and leaves the disabled value null.
    this(value, null, immutable, ImmutableMultimap.<String, SelectableValue<String>>builder().putAll("allowedValues", allowedValues).build());
  }

  public TextValue(String value, String disabledValue, boolean immutable, ImmutableMultimap<String, SelectableValue<String>> allowedValues) {
    super(value, disabledValue, immutable, allowedValues, "allowedValues");
  }

  @Override
  public ValueSet copy() {
    return new TextValue(getValue(), disabledValue, isImmutable(), getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    // Same as copy except that the result is always mutable.
    return new TextValue(getValue(), disabledValue, false, getAllAllowedValues());
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.TEXT;
  }

  @Override
  public boolean trySetString(String newValue) {
    return trySet(newValue);
  }

  @Override
  public boolean isValidString(String newValue) {
    return isValid(newValue);
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(String newValue) {
    return false;
  }

  @Override
  @JsonIgnore
  public boolean trySet(String newValue) {
    // Only null is refused here; isValid is not consulted, so this method itself checks neither
    // immutability nor the allowed values.
    return newValue != null && setValue(newValue);
  }

  @Override
  protected void writeArrayField(String value, JsonGenerator jsonGenerator) throws IOException {
    // Writes a bare string for use inside an array; writeValueField writes a named field.
    jsonGenerator.writeString(value);
  }

  @Override
  protected void writeValueField(String name, String value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeStringField(name, value);
  }

  @Override
  protected String readValueField(JsonNode value, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson's textValue gives null for a node that is not text, e.g. a number.
    return value.textValue();
  }

  @Override
  protected SelectableValue<String> createAsSelectableValue(String value) {
    return new SelectableValue<>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected SelectableValue<String>[] readAllowedValueArray(JsonNode allowedValuesNode, ObjectMapper mapper)
      throws JsonProcessingException {
    // Jackson returns a raw SelectableValue array, hence the unchecked cast.
    return mapper.treeToValue(allowedValuesNode, SelectableValue[].class);
  }

  @Override
  protected void initWithRange(Number min, Number max) {

  }
}
