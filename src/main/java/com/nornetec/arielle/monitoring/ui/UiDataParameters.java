package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.BenchmarkEventType;

/**
 * Settings for one {@link UiDataBuilder} pass.
 */
public class UiDataParameters {
    /**
     * Only the rows from an event of the start type up to the next event of the end type are
     * kept; with no start type every row is kept.
     */
    public BenchmarkEventType EventTypeKeepStart;
    public BenchmarkEventType EventTypeKeepEnd;
    /**
     * Removes the time between kept stretches from the reported times, so that the stretches
     * follow one another.
     */
    public boolean contractSkippedTime;
    /**
     * Seconds of each skipped stretch that stay on the time axis when contracting.
     */
    public double minContractTime;
    /**
     * What to read from the data.
     */
    public UiDataType UiDataType;
}
