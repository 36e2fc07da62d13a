/*
 * Holds an array of doubles whose elements must fall within a min and max, on top of the value
 * handling in AbstractValueSet. Values arrive as arrays or as comma-separated text, go through
 * isValid, and are stored with setValue; an immutable instance accepts only its current array.
 * Jackson writes the whole object as one encoded string, while the protected hooks read and write
 * the array and its allowed values for the base class.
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

public class FloatArrayValue extends AbstractValueSet<Double[]> {

  private double min;
  private double max;

  /**
   * Double.MIN_VALUE is the smallest positive double, not the most negative one. isValid and
   * isRanged read it as the no-minimum marker, so the default instance has no lower bound.
   */
  public FloatArrayValue() {
    this(Double.MIN_VALUE, Double.MAX_VALUE);
  }

  public FloatArrayValue(double minValue, double maxValue) {
    this(null, false, minValue, maxValue, ImmutableList.<SelectableValue<Double[]>> of());
  }

  /**
   * The plain list of allowed values is stored under the key "allowedValues", the same name handed
   * to the base class, and no disabled value is set.
   */
  public FloatArrayValue(Double[] value, boolean isImmutable, double minValue, double maxValue,
                         ImmutableList<SelectableValue<Double[]>> allowedValues) {
    super(value, null, isImmutable, ImmutableMultimap.<String, SelectableValue<Double[]>> builder()
            .putAll("allowedValues", allowedValues).build(), "allowedValues");
    this.min = minValue;
    this.max = maxValue;
  }

  public FloatArrayValue(Double[] value, Double[] disabledValue, boolean isImmutable, double minValue, double maxValue,
                         ImmutableMultimap<String, SelectableValue<Double[]>> allowedValues) {
    super(value, disabledValue, isImmutable, allowedValues, "allowedValues");
    this.min = minValue;
    this.max = maxValue;
  }

  @Override
  public ValueSet copy() {
    return new FloatArrayValue(this.getValue(), this.disabledValue, this.isImmutable(), this.min, this.max, this.getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    return new FloatArrayValue(this.getValue(), this.disabledValue, false, this.min, this.max, this.getAllAllowedValues());
  }

  @JsonValue
  public String toEncodedValue() {
    // For example, [1.0, 2.0], mutable, min 0 and max 10 encode as "[1.0, 2.0],false,0.0,10.0".
    // The array's own commas mean the text cannot be split on commas alone, and a null value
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

  /**
   * An immutable instance accepts only an array equal element by element to its current value.
   * Otherwise every element must lie within min and max, both inclusive, except that no lower
   * bound applies while min is Double.MIN_VALUE, the "no minimum" marker. An empty array passes,
   * and a null element throws when unboxed.
   */
  @Override
  @JsonIgnore
  public boolean isValid(Double[] value) {
    if (this.isImmutable()) {
      return Arrays.equals(value, getValue());
    } else {
      for (Double number : value) {
        if ((min != Double.MIN_VALUE && number < min) || number > max) {
          return false;
        }
      }
      return true;
    }
  }

  @Override
  public ValuePrototype getValuePrototype() {
    return ValuePrototype.FLOAT;
  }

  @Override
  public boolean trySetString(String value) {
    // Splits on commas, parses each piece and hands the array to trySet, so "1.5,2" becomes [1.5,
    // 2.0]. An empty piece, as in "1,,2" or an empty string, throws NumberFormatException and
    // yields false. A null string throws NullPointerException, which is not caught.
    try {
      ImmutableList.Builder<Double> builder = ImmutableList.builder();
      String[] values = value.split(",");
      for (String s : values) {
        builder.add(Double.parseDouble(s));
      }

      return trySet(builder.build().toArray(new Double[0]));
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  public boolean isValidString(String value) {
    // Same parsing as trySetString, but it only checks the array and never stores it.
    try {
      ImmutableList.Builder<Double> builder = ImmutableList.builder();
      String[] values = value.split(",");
      for (String s : values) {
        builder.add(Double.parseDouble(s));
      }

      return isValid(builder.build().toArray(new Double[0]));
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  @JsonIgnore
  public boolean trySet(Double[] value) {
    if (!isValid(value)) {
      return false;
    }
    return setValue(value);
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(Double[] value) {
    // Adding is never accepted for this type.
    return false;
  }

  @Override
  public boolean isRanged() {
    // True only when both bounds differ from their markers. For example, min left at
    // Double.MIN_VALUE with max 10 counts as unranged.
    return getMinValue().doubleValue() != Double.MIN_VALUE && getMaxValue().doubleValue() != Double.MAX_VALUE;
  }

  @Override
  public String toString() {
    return "FloatValue [max=" + max + ", min=" + min + ", valueOrOverride()=" + getValue() + ", isImmutable()=" + isImmutable() + "]";
  }

  @Override
  protected void writeArrayField(Double[] arrayValue, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeStartArray();
    for (Double value : arrayValue){
      jsonGenerator.writeNumber(value);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected void writeValueField(String fieldName, Double[] value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeArrayFieldStart(fieldName);
    for (Double singleValue : value){
      jsonGenerator.writeNumber(singleValue);
    }
    jsonGenerator.writeEndArray();
  }

  @Override
  protected Double[] readValueField(JsonNode currentNode, ObjectMapper codec) throws JsonProcessingException {
    return codec.treeToValue(currentNode, Double[].class);
  }

  @Override
  protected void initWithRange(Number min, Number max) {
    // A null bound falls back to the same marker the default constructor uses, so it reads as
    // unset.
    this.min = min == null ? Double.MIN_VALUE : min.doubleValue();
    this.max = max == null ? Double.MAX_VALUE : max.doubleValue();
  }

  @Override
  protected SelectableValue<Double[]> createAsSelectableValue(Double[] value) {
    return new SelectableValue<Double[]>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected SelectableValue<Double[]>[] readAllowedValueArray(JsonNode currentNode, ObjectMapper codec) throws JsonProcessingException {
    return codec.treeToValue(currentNode, SelectableValue[].class);
  }

}
