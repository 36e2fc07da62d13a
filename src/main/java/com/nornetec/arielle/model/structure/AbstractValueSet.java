/*
 * Base of typed setting values. Each holds a current value, an optional disabled value, an
 * immutability flag and named lists of allowed values, one of which is in force. isValid checks
 * candidates against the list in force, and setValue stores only values it accepts while the set
 * is mutable. writeJson and readJson map this state to and from JSON fields, with subclasses
 * supplying how single values and allowed arrays are written and read. constructValueSetFrom picks
 * the subclass from the kind of the value node and then fills it through readJson.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractValueSet<T> implements ValueSet<T> {

  protected T value;

  protected T disabledValue;

  /**
   * Once true, it stays true through setImmutable.
   */
  private boolean immutable;

  /**
   * Maps a list name to its allowed values; only the list named by allowedValueSetInForce is used
   * for validation.
   */
  protected ImmutableMultimap<String, SelectableValue<T>> allowedValues;

  protected String allowedValueSetInForce;

  public AbstractValueSet(T value, T disabledValue, boolean immutable, ImmutableMultimap<String, SelectableValue<T>> allowedValues,
      String allowedValueSetInForce) {
    this.value = value;
    this.disabledValue = disabledValue;
    this.immutable = immutable;
    this.allowedValues = allowedValues;
    this.allowedValueSetInForce = allowedValueSetInForce;
  }

  @Override
  public T getValue() {
    return value;
  }

  @JsonIgnore
  @Override
  public final boolean isValid() {
    return isValid(getValue());
  }

  /**
   * @return the allowed values of the value set currently in force
   */
  @Override
  public ImmutableList<SelectableValue<T>> getAllowedValues() {

    // An unknown list name yields an empty collection from the multimap, which isAllowedValue
    // treats as no restriction.
    final ImmutableCollection<SelectableValue<T>> selectableValues = allowedValues.get(allowedValueSetInForce);
    return ImmutableList.copyOf(selectableValues);
  }

  /**
   * @return the whole multivalued map
   */
  public ImmutableMultimap<String, SelectableValue<T>> getAllAllowedValues() {
    return allowedValues;
  }

  public boolean isAllowedValue(T valueToCheck) {
    ImmutableList<SelectableValue<T>> allowedValues = getAllowedValues();
    // no allowed values means any value is allowed
    if (allowedValues.isEmpty()) {
      return true;
    }
    
    // The candidate is wrapped by the subclass, and its wrapped value is compared by equals with
    // each allowed entry's value.
    SelectableValue<T> test = createAsSelectableValue(valueToCheck);
    for (SelectableValue<T> av : allowedValues) {
      if (av.getValue().equals(test.getValue())) {
        return true;
      }
    }
    return false;
  }

  @JsonIgnore
  @Override
  public boolean isValid(T valueToCheck) {
    if (valueToCheck == null) {
      return false;
    }
    boolean isAllowedValue = isAllowedValue(valueToCheck);
    // The current value stays valid on an immutable set as long as it is allowed, but any other
    // value needs a mutable set. Example: an immutable set holding true with allowed {true, false}
    // accepts true and rejects false.
    if (valueToCheck.equals(getValue()) && isAllowedValue) {
      return true;
    }
    return (!isImmutable()) && isAllowedValue;
  }

  @Override
  public boolean setImmutable(boolean setImmutable) {
    // Acts as a latch: passing false to an immutable set keeps it immutable, and the returned flag
    // is the resulting state.
    setImmutable = setImmutable || immutable;
    this.immutable = setImmutable;
    return setImmutable;
  }

  protected boolean setValue(T newValue) {
    // Checking immutable first matters, because isValid accepts the current value even on an
    // immutable set.
    if (!immutable && isValid(newValue)) {
      value = newValue;
      return true;
    }
    return false;
  }

  @Override
  public boolean isImmutable() {
    return this.immutable;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " [value=" + value + ", immutable=" + immutable + "]";
  }

  @Override
  public void writeJson(final String name, final JsonGenerator jsonGenerator) throws IOException {

    writeValueField(name, value, jsonGenerator);

    if (disabledValue != null) {
      writeValueField("disabledValue", disabledValue, jsonGenerator);
    }

    // Sorting list names case-insensitively gives a stable field order; lists with no entries are
    // not written.
    final List<String> keys = Lists.newArrayList(allowedValues.keySet());
    Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);

    for (String key : keys) {
      final ImmutableCollection<SelectableValue<T>> values = allowedValues.get(key);
      if (values.size() > 0) {
        jsonGenerator.writeArrayFieldStart(key);
        for (SelectableValue<T> sv : values) {
          sv.writeJson(jsonGenerator);
        }
        jsonGenerator.writeEndArray();
      }
    }

    // The list name is written only when it differs from the default "allowedValues".
    if (!"allowedValues".equals(allowedValueSetInForce)) {
      jsonGenerator.writeStringField("valueSetName", allowedValueSetInForce);
    }

    if (isRanged()) {
      writeNumberField(jsonGenerator, "min", getMinValue());
      writeNumberField(jsonGenerator, "max", getMaxValue());
    }

    // The flag is written only when mutable; readJson treats a missing flag as immutable.
    if (!isImmutable()) {
      jsonGenerator.writeBooleanField("mutable", true);
    }
  }

  /**
   * Reads fields from the iterator, then the value from node itself. Only an "allowedValues" array
   * is collected into the allowed lists, keys outside the switch are skipped, and the list name in
   * force is left as it was.
   */
  public void readJson(final Iterator<Map.Entry<String, JsonNode>> it, final ObjectMapper mapper, JsonNode node) throws JsonProcessingException {
    final ImmutableMultimap.Builder<String, SelectableValue<T>> builder = ImmutableMultimap.builder();
    Number min = null;
    Number max = null;
    boolean mutable = false;
    while (it.hasNext()) {
      Map.Entry<String, JsonNode> entry = it.next();
      String name = entry.getKey();
      final JsonNode jsonNode = entry.getValue();
      switch (name) {
        case "allowedValues":
          builder.putAll(name, readAllowedValueArray(jsonNode, mapper));
          break;
        case "disabledValue":
          disabledValue = readValueField(jsonNode, mapper);
          break;
        case "min":
          min = jsonNode.numberValue();
          break;
        case "max":
          max = jsonNode.numberValue();
          break;
        case "mutable":
          mutable = jsonNode.booleanValue();
          break;
      }
    }
    // A range is set up when either bound is present; the missing one is passed as null.
    if (min != null || max != null) {
      initWithRange(min, max);
    }

    // Because setImmutable only turns the flag on, a set that is already immutable stays so even
    // when the JSON says mutable.
    setImmutable(!mutable);
    allowedValues = builder.build();
    // Assigned directly rather than through setValue, so the read value is kept even though the
    // set may just have been made immutable.
    value = readValueField(node, mapper);
  }

  private void writeNumberField(JsonGenerator jsonGenerator, String name, Number number) throws IOException {
    // Whole numbers are written as ints: 3.0 becomes 3 and 2.5 stays 2.5. A value outside int
    // range changes when intValue narrows it, so it is written as a double.
    if (number.intValue() == number.doubleValue()) {
      jsonGenerator.writeNumberField(name, number.intValue());
    } else {
      jsonGenerator.writeNumberField(name, number.doubleValue());
    }
  }

  public static AbstractValueSet constructValueSetFrom(final Iterator<Map.Entry<String, JsonNode>> it, final ObjectMapper mapper, JsonNode node)
      throws JsonProcessingException {
    // Null means the node kind matched no subclass, as with a JSON object or null node.
    final AbstractValueSet settingStructure = getAbstractValueSet(node);
    if (settingStructure == null) {
      throw new IllegalArgumentException("could not decipher value set for the setting node");
    }
    settingStructure.readJson(it, mapper, node);
    return settingStructure;
  }

  public static AbstractValueSet getAbstractValueSet(JsonNode node) {
    if (node.isTextual()) {
      return new TextValue();
    } else if (node.isIntegralNumber()) {
      return new IntegerValue();
    } else if (node.isFloatingPointNumber()) {
      return new FloatValue();
    } else if (node.isBoolean()) {
      return new BooleanValue();
    } else if (node.isArray()) {
      // The array's subclass is chosen from its first element only; an empty array, or a first
      // element that is not text, floating point or int, gives ObjectArrayValue.
      final Iterator<JsonNode> gIt = node.elements();
      if (gIt.hasNext()) {
        final JsonNode n = gIt.next();
        if (n.isTextual()) {
          return new StringArrayValue();
        } else if (n.isFloatingPointNumber()) {
          return new FloatArrayValue();
        } else if (n.isInt()) {
          return new IntArrayValue();
        } else {
          return new ObjectArrayValue();
        }
      } else {
        return new ObjectArrayValue();
      }
    }
    return null;
  }

  /**
   * Subclasses can override this method to show that its backed by a range.
   */
  @Override
  public boolean isRanged() {
    return false;
  }

  @Override
  public Number getMinValue() {
    return null;
  }

  @Override
  public Number getMaxValue() {
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Equality and hashCode use the same three fields (value, allowed lists and immutability
    // flag); the disabled value and the list name in force are not compared.
    if (!(o instanceof AbstractValueSet)) {
      return false;
    }

    AbstractValueSet<?> that = (AbstractValueSet<?>) o;
    if (immutable != that.immutable) {
      return false;
    }
    if (allowedValues != null ? !allowedValues.equals(that.allowedValues) : that.allowedValues != null) {
      return false;
    }
    return value != null ? value.equals(that.value) : that.value == null;

  }

  @Override
  public int hashCode() {
    int result = allowedValues != null ? allowedValues.hashCode() : 0;
    result = 31 * result + (value != null ? value.hashCode() : 0);
    result = 31 * result + (immutable ? 1 : 0);
    return result;
  }

  protected abstract void writeArrayField(T value, JsonGenerator jsonGenerator) throws IOException;

  protected abstract void writeValueField(String name, T value, JsonGenerator jsonGenerator) throws IOException;

  protected abstract T readValueField(JsonNode value, ObjectMapper mapper) throws JsonProcessingException;

  protected abstract SelectableValue<T>[] readAllowedValueArray(JsonNode allowedValuesNode, ObjectMapper mapper)
      throws JsonProcessingException;

  protected abstract void initWithRange(Number min, Number max);

  protected abstract SelectableValue<T> createAsSelectableValue(T value);
}
