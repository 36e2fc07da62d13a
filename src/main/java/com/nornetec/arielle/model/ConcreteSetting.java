/*
 * Holds one setting type with a replaceable value and converts that value on request into text,
 * numbers, a boolean or arrays. Each conversion that is not a direct cast goes through
 * getStringValue, so a value stored as a number, text or array can be read as any kind. Numeric
 * readers use a Number directly and otherwise parse the text, giving 0 for a null or empty value.
 * Replacing the value never changes equals or hashCode.
 */
package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.util.StringUtils;

import java.util.Arrays;

/**
 * A setting with its value in a run. Equality and hashing use only the setting type, so a scope
 * holds one setting per type; {@link #deepEquals(ConcreteSetting)} also compares the values.
 */
public class ConcreteSetting implements Setting {

  /**
   * Final because equals and hashCode rest on it alone, so a setting in a hash set keeps its place
   * while its value changes.
   */
  private final SettingType type;
  private Object value;

  public ConcreteSetting(SettingType type, Object value) {
    this.type = type;
    this.value = value;
  }

  public static ConcreteSetting of(SettingType type, Object value) {
    return new ConcreteSetting(type, value);
  }

  @Override
  public SettingType getType() {
    return type;
  }

  @Override
  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * A null value gives "" and an array its elements joined by commas, so {1920, 1080} gives
   * "1920,1080".
   */
  @Override
  public String getStringValue() {
    if (value == null) {
      return "";
    }
    // Only arrays of references match; a primitive array such as int[] falls through to
    // String.valueOf.
    if (value instanceof Object[]) {
      StringBuilder builder = new StringBuilder();
      for (Object element : (Object[]) value) {
        if (builder.length() > 0) {
          builder.append(',');
        }
        builder.append(element);
      }
      return builder.toString();
    }
    return String.valueOf(value);
  }

  @Override
  public float getFloatValue() {
    if (value instanceof Number) {
      return ((Number) value).floatValue();
    }
    String stringValue = getStringValue();
    return StringUtils.isNotEmpty(stringValue) ? Float.parseFloat(stringValue) : 0;
  }

  @Override
  public double getDoubleValue() {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    String stringValue = getStringValue();
    return StringUtils.isNotEmpty(stringValue) ? Double.parseDouble(stringValue) : 0;
  }

  @Override
  public int getIntValue() {
    if (value instanceof Number) {
      return ((Number) value).intValue();
    }
    String stringValue = getStringValue();
    // Text with a fraction such as "1.5" makes parseInt throw NumberFormatException, while a
    // stored Double 1.5 gives 1.
    return StringUtils.isNotEmpty(stringValue) ? Integer.parseInt(stringValue) : 0;
  }

  @Override
  public long getLongValue() {
    if (value instanceof Number) {
      return ((Number) value).longValue();
    }
    String stringValue = getStringValue();
    return StringUtils.isNotEmpty(stringValue) ? Long.parseLong(stringValue) : 0L;
  }

  @Override
  public boolean getBooleanValue() {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    // parseBoolean is true only for "true" in any case, so "1" or "yes" give false.
    return Boolean.parseBoolean(getStringValue());
  }

  /**
   * The stored array itself; text is split on commas, anything else gives an empty array.
   */
  @Override
  public Object[] getArrayValue() {
    if (value instanceof Object[]) {
      return (Object[]) value;
    }
    String stringValue = getStringValue();
    // Elements are not trimmed, so "1920, 1080" gives "1920" and " 1080".
    return StringUtils.isNotEmpty(stringValue) ? stringValue.split(",") : new Object[0];
  }

  /**
   * "1920,1080" and {1920, 1080} both give {1920, 1080}.
   */
  @Override
  public Integer[] getIntegerArrayValue() {
    if (value instanceof Integer[]) {
      return (Integer[]) value;
    }
    Object[] elements = getArrayValue();
    Integer[] result = new Integer[elements.length];
    for (int i = 0; i < elements.length; i++) {
      // Number elements are truncated, so 2.7 gives 2; other elements are trimmed and parsed, and
      // text such as "abc" throws NumberFormatException.
      result[i] = elements[i] instanceof Number ? ((Number) elements[i]).intValue()
          : Integer.parseInt(String.valueOf(elements[i]).trim());
    }
    return result;
  }

  @Override
  public String getRawName() {
    return type.getName();
  }

  /**
   * Same type and the same value in text form, so Integer 1 and "1" are deep-equal.
   */
  public boolean deepEquals(ConcreteSetting other) {
    // Text forms must match exactly, so Double 1.0 ("1.0") and "1" are not deep-equal.
    return other != null && type == other.type && getStringValue().equals(other.getStringValue());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ConcreteSetting)) {
      return false;
    }
    return type == ((ConcreteSetting) o).type;
  }

  @Override
  public int hashCode() {
    // A null type hashes to 0, and equals treats two null-typed settings as equal.
    return type != null ? type.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "ConcreteSetting [type=" + type + ", value="
        + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value) + "]";
  }
}
