package com.nornetec.flamenco.controller.results;

import com.nornetec.flamenco.controller.benchmark.BmRunError;
import com.nornetec.flamenco.model.result.BenchmarkResultDbEntry;

/**
 * Outcome of processing a pending battery run: the stored result, or the run's error. Both stay
 * null when the run was not finalized.
 */
public class BatteryResultZip {

    public BmRunError bmRunError;

    public BenchmarkResultDbEntry resultDbEntry;
}
