package com.nornetec.arielle.model.structure;

/**
 * Kind of value a value set holds.
 */
public enum ValuePrototype {
  BOOLEAN,
  INTEGER,
  FLOAT,
  TEXT,
  OBJECT
}
