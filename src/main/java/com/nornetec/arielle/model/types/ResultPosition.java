package com.nornetec.arielle.model.types;

/**
 * Where in a workload's result a value stands: its primary result or the compound result built
 * from several values.
 */
public enum ResultPosition {

    WORKLOAD_PRIMARY_RESULT,
    WORKLOAD_COMPOUND_RESULT
}
