package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.SettingType;

/**
 * A typed setting value with conversions to the common value kinds.
 */
public interface Setting {

  SettingType getType();

  Object getValue();

  String getStringValue();

  float getFloatValue();

  double getDoubleValue();

  int getIntValue();

  long getLongValue();

  boolean getBooleanValue();

  Object[] getArrayValue();

  Integer[] getIntegerArrayValue();

  /**
   * @return the setting name as written in setting files, or null when not known
   */
  String getRawName();
}
