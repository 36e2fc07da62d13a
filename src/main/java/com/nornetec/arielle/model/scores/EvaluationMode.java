package com.nornetec.arielle.model.scores;

/**
 * How strictly score formulas are evaluated. In STRICT mode an unknown local variable or a null
 * assignment is an error.
 */
public enum EvaluationMode {
  STRICT
}
