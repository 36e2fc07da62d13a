package com.nornetec.arielle.model.types;

/**
 * How a test came to be in a run: selected by the user (EXPLICIT), added because a selected test
 * needs it (IMPLICIT), or not run at all (NONE). The constant names are the result file's
 * test_run_type values.
 */
public enum TestRunType {

    UNKNOWN,
    NONE,
    IMPLICIT,
    EXPLICIT;

    public boolean isSelectedToRun() {
        return this == EXPLICIT || this == IMPLICIT;
    }

    public boolean isExplicitlySelectedToRun() {
        return this == EXPLICIT;
    }
}
