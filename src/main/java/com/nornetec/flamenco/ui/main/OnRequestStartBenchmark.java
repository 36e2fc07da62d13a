package com.nornetec.flamenco.ui.main;

/**
 * Starts a run of the given tests (Java constant names of TestAndPresetType).
 */
public interface OnRequestStartBenchmark {
    void requestStartBenchmark(String[] testAndPresetTypes);
}
