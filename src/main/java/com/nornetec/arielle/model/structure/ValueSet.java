package com.nornetec.arielle.model.structure;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

/**
 * The value of a setting template together with the values it may take.
 */
public interface ValueSet<T> {

  T getValue();

  boolean isValid();

  boolean isValid(T value);

  ImmutableList<SelectableValue<T>> getAllowedValues();

  boolean setImmutable(boolean setImmutable);

  boolean isImmutable();

  void writeJson(String name, JsonGenerator jsonGenerator) throws IOException;

  boolean isRanged();

  Number getMinValue();

  Number getMaxValue();

  ValueSet copy();

  ValueSet copyMutable();

  ValuePrototype getValuePrototype();

  /**
   * Parses the text and stores the value if it is valid.
   *
   * @return true if the value was stored
   */
  boolean trySetString(String newValue);

  boolean isValidString(String newValue);

  boolean tryAdd(T newValue);

  /**
   * @return true if the value was valid and stored
   */
  boolean trySet(T newValue);
}
