package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nornetec.arielle.model.types.SettingType;

import java.util.Map;

/**
 * Gives a setting its value from the run environment (desktop size, thread count ...).
 */
@JsonDeserialize(as = EnvironmentValueSource.class)
public abstract class ValueSource {

  /**
   * @param object the current value of the setting
   * @param environment the environment parameters of the run
   * @return the value the setting gets in this environment
   */
  public abstract Object valueFor(Object object, Map<SettingType, String> environment);

  /**
   * @return the environment parameter whose value replaces the setting value, or null
   */
  public abstract SettingType getComparisonValueFromEnv();

  /**
   * The environment value of getComparisonValueFromEnv in the type of object, or object itself when
   * the environment has no such value.
   */
  protected Object valueOrOverride(Object object, Map<SettingType, String> environment) {
    SettingType key = getComparisonValueFromEnv();
    if (key == null) {
      return object;
    }
    return convertType(object, environment.get(key));
  }

  /**
   * Parses environmentValue into the type of sample: "1920" gives Integer 1920 for an Integer
   * sample. A null environmentValue gives sample.
   */
  protected Object convertType(Object sample, String environmentValue) {
    if (environmentValue == null) {
      return sample;
    }
    if (sample instanceof Integer) {
      return (int) Double.parseDouble(environmentValue);
    } else if (sample instanceof Double) {
      return Double.parseDouble(environmentValue);
    } else if (sample instanceof Float) {
      return Float.parseFloat(environmentValue);
    } else if (sample instanceof Boolean) {
      return Boolean.parseBoolean(environmentValue);
    }
    return environmentValue;
  }
}
