/*
 * A setting whose value is an array of JSON values of any kind. Validity depends only on the
 * immutable flag: a mutable instance accepts any non-null array, while an immutable one accepts
 * only an array element-wise equal to its current value. JSON reading goes through Jackson's
 * generic Object[] mapping; writing emits each element with writeObject. Adding single values and
 * numeric ranges do not apply, so tryAdd always refuses and initWithRange ignores its bounds.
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
 * A setting holding a list of values of any JSON kind (numbers, objects). An immutable one accepts only its current elements.
 */
public class ObjectArrayValue extends AbstractValueSet<Object[]> {

  /**
   * No value, no disabled value, mutable, and an empty allowed-values multimap.
   */
  public ObjectArrayValue() {
    this(null, null, false, ImmutableMultimap.<String, SelectableValue<Object[]>>of());
  }

  public ObjectArrayValue(Object[] value, Object[] disabledValue, boolean immutable,
                          ImmutableMultimap<String, SelectableValue<Object[]>> allowedValues) {
    super(value, disabledValue, immutable, allowedValues, "allowedValues");
  }

  @Override
  public ValueSet copy() {
    // Keeps the current immutable flag; copyMutable below differs only by forcing it to false.
    return new ObjectArrayValue(getValue(), disabledValue, isImmutable(), getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    return new ObjectArrayValue(getValue(), disabledValue, false, getAllAllowedValues());
  }

  @Override
  @JsonIgnore
  public boolean isValid(Object[] value) {
    // A null array is never valid, whether or not the setting is immutable.
    if (value == null) {
      return false;
    }
    // Arrays.equals compares element by element with equals, so types matter: a value read from
    // JSON as {1, 2} holds Integers, and {"1", "2"} from trySetString does not match it.
    return !isImmutable() || Arrays.equals(value, getValue());
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.OBJECT;
  }

  /**
   * Comma-separated; the parts are kept as texts.
   */
  @Override
  public boolean trySetString(String value) {
    // String.split keeps every part as a String and drops trailing empty parts, so "a,b," gives
    // {"a","b"}, "a,,b" keeps an empty middle part, and "" gives {""}. A null string throws
    // NullPointerException.
    return trySet(value.split(","));
  }

  @Override
  public boolean isValidString(String value) {
    return isValid(value.split(","));
  }

  @Override
  @JsonIgnore
  public boolean trySet(Object[] value) {
    // Because of the short-circuit, setValue is reached only for a valid array, and its own result
    // is what is returned.
    return isValid(value) && setValue(value);
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(Object[] value) {
    // Single elements cannot be appended, so this always returns false.
    return false;
  }

  /**
   * Writes a bare array, while writeValueField below writes the same array under a field name.
   * Both use writeObject so each element keeps its JSON kind.
   */
  @Override
  protected void writeArrayField(Object[] value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeStartArray();
    for (Object s : value) {
      jsonGenerator.writeObject(s);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected void writeValueField(String name, Object[] value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeArrayFieldStart(name);
    for (Object s : value) {
      jsonGenerator.writeObject(s);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected Object[] readValueField(JsonNode value, ObjectMapper mapper) throws JsonProcessingException {
    // Jackson's untyped mapping turns JSON numbers into Java numbers and JSON objects into maps
    // inside the returned array.
    return mapper.treeToValue(value, Object[].class);
  }

  @Override
  protected SelectableValue<Object[]> createAsSelectableValue(Object[] value) {
    return new SelectableValue<>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected SelectableValue<Object[]>[] readAllowedValueArray(JsonNode allowedValuesNode, ObjectMapper mapper)
      throws JsonProcessingException {
    // Reads into a raw SelectableValue array; the element type is not checked, hence the unchecked
    // suppression.
    return mapper.treeToValue(allowedValuesNode, SelectableValue[].class);
  }

  /**
   * Min and max are ignored; this type keeps no range.
   */
  @Override
  protected void initWithRange(Number min, Number max) {

  }
}
