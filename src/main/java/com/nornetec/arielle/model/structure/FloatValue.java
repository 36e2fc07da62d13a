/*
 * Holds a single double limited to an inclusive min-to-max range, on top of AbstractValueSet. Text
 * or Double input goes through isValid and then setValue, and an immutable instance accepts only
 * its current value. Jackson writes it as one encoded string, the protected hooks read and write
 * the plain number, and equals and hashCode add min and max to the base class's result.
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

public class FloatValue extends AbstractValueSet<Double> {

  private double min;
  private double max;

  public FloatValue() {
    // -Double.MAX_VALUE and Double.MAX_VALUE are the no-bound markers here. The default instance
    // therefore accepts any finite value, and isRanged reports false for it.
    this(-Double.MAX_VALUE, Double.MAX_VALUE);
  }

  public FloatValue(double minValue, double maxValue) {
    this(null, false, minValue, maxValue, ImmutableList.<SelectableValue<Double>> of());
  }

  public FloatValue(Double value, boolean isImmutable, double minValue, double maxValue,
                    ImmutableList<SelectableValue<Double>> allowedValues) {
    // Wraps the allowed list under the key "allowedValues", matching the name given to the base
    // class, and leaves the disabled value null.
    this(value, null, isImmutable, minValue, maxValue,
          ImmutableMultimap.<String, SelectableValue<Double>> builder()
          .putAll("allowedValues", allowedValues)
          .build());
  }

  public FloatValue(Double value, Double disabledValue, boolean isImmutable, double minValue, double maxValue,
                    ImmutableMultimap<String, SelectableValue<Double>> allowedValues) {
    super(value, disabledValue, isImmutable, allowedValues, "allowedValues");
    this.min = minValue;
    this.max = maxValue;
  }

  @Override
  public ValueSet copy() {
    return new FloatValue(this.getValue(), this.disabledValue, this.isImmutable(), this.min, this.max, this.getAllAllowedValues());
  }

  @Override
  public ValueSet copyMutable() {
    return new FloatValue(this.getValue(), this.disabledValue, false, this.min, this.max, this.getAllAllowedValues());
  }

  @JsonValue
  public String toEncodedValue() {
    // For example, 3.5, mutable, with range 0 to 10 encodes as "3.5,false,0.0,10.0".
    return getValue() + "," + isImmutable() + "," + min + "," + max;
  }

  @Override
  public Number getMinValue() {
    return this.min;
  }

  @Override
  public Number getMaxValue() {
    return this.max;
  }

  @Override
  @JsonIgnore
  public boolean isValid(Double value) {
    // When immutable, only a value equal to the current one passes, so with no current value
    // nothing does. Otherwise both bounds are inclusive: with range 0 to 10, 10.0 passes and 10.5
    // fails. NaN passes because both comparisons are false, and a null argument throws when
    // unboxed.
    if (this.isImmutable()) {
      return value.equals(getValue());
    } else {
      if (value < min || value > max) {
        return false;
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
    try {
      // Double.parseDouble also accepts forms such as "1e3" and "NaN". Text it rejects yields
      // false, but a null string throws NullPointerException, which is not caught.
      return trySet(Double.parseDouble(value));
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  public boolean isValidString(String value) {
    try {
      return isValid(Double.parseDouble(value));
    } catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  @JsonIgnore
  public boolean trySet(Double value) {
    if (!isValid(value)) {
      return false;
    }
    return setValue(value);
  }

  @Override
  @JsonIgnore
  public boolean tryAdd(Double value) {
    return false;
  }

  @Override
  public boolean isRanged() {
    // True only when both bounds are set; a single open side makes the value unranged.
    return getMinValue().doubleValue() != -Double.MAX_VALUE && getMaxValue().doubleValue() != Double.MAX_VALUE;
  }

  @Override
  public String toString() {
    return "FloatValue [max=" + max + ", min=" + min + ", valueOrOverride()=" + getValue() + ", isImmutable()=" + isImmutable() + "]";
  }

  @Override
  protected void writeArrayField(Double arrayValue, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeNumber(arrayValue);
  }

  @Override
  protected void writeValueField(String fieldName, Double value, JsonGenerator jsonGenerator) throws IOException {
    jsonGenerator.writeNumberField(fieldName, value);
  }

  @Override
  protected Double readValueField(JsonNode currentNode, ObjectMapper codec) throws JsonProcessingException {
    // JsonNode.doubleValue gives 0.0 for a node that is not a number.
    return currentNode.doubleValue();
  }

  @Override
  protected void initWithRange(Number min, Number max) {
    this.min = min == null ? -Double.MAX_VALUE : min.doubleValue();
    this.max = max == null ? Double.MAX_VALUE : max.doubleValue();
  }

  @Override
  protected SelectableValue<Double> createAsSelectableValue(Double value) {
    return new SelectableValue<Double>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected SelectableValue<Double>[] readAllowedValueArray(JsonNode currentNode, ObjectMapper codec) throws JsonProcessingException {
    return codec.treeToValue(currentNode, SelectableValue[].class);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FloatValue)) return false;
    if (!super.equals(o)) return false;

    FloatValue that = (FloatValue) o;

    // Double.compare treats NaN as equal to itself and -0.0 as different from 0.0, matching the
    // bit patterns that hashCode uses.
    if (Double.compare(that.max, max) != 0) return false;
    return Double.compare(that.min, min) == 0;

  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    long temp;
    // Folds each 64-bit pattern to 32 bits by XORing its two halves, the same way Double.hashCode
    // does.
    temp = Double.doubleToLongBits(max);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(min);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }
}
