/*
 * Resolves a value against an environment map keyed by SettingType. With array set, each element
 * of an input array is converted on its own with the environment string at the matching key.
 * Otherwise the whole value goes to the inherited valueOrOverride.
 */
package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.SettingType;

import java.util.Map;

public class EnvironmentValueSource extends ValueSource {

  @JsonProperty
  Object value;

  @JsonProperty
  SettingType comparisonValueFromEnv;

  @JsonProperty
  SettingType[] array;

  @Override
  public Object valueFor(Object object, Map<SettingType, String> environment) {
    if (array != null) {
      // Elements pair up by position, so the input needs at least array.length elements, and a key
      // missing from the map passes null to convertType. The result keeps the input's array type,
      // so Integer[] in gives Integer[] out.
      Object[] types = (Object[]) object;
      Object[] returnTypes = null;

      if (types instanceof Integer[]) {
        returnTypes = new Integer[array.length];
      } else if (types instanceof Double[]){
        returnTypes = new Double[array.length];
      } else if (types instanceof String[]){
        returnTypes = new String[array.length];
      } else if (types instanceof Object[]){
        returnTypes = new Object[array.length];
      }

      for (int i = 0; i < array.length; i++){
        returnTypes[i] = convertType(types[i], environment.get(array[i]));
      }

      return returnTypes;
    } else {
      return valueOrOverride(object, environment);
    }
  }

  @Override
  public SettingType getComparisonValueFromEnv() {
    return comparisonValueFromEnv;
  }

}
