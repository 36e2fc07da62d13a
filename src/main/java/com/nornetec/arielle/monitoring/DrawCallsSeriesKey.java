package com.nornetec.arielle.monitoring;

import com.nornetec.arielle.monitoring.keys.AbstractSeriesKey;

/**
 * Draw calls per frame reported by the workload, placed on the run time axis by the workload's own
 * time stamps.
 */
public class DrawCallsSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "DrawCalls";

    private static final SamplingInfo SAMPLING_INFO = new SamplingInfo(SamplingInfoTypeEnum.UNKNOWN);

    public DrawCallsSeriesKey() {
        super(SeriesKeyUtil.buildName(TAG, VariableType.DRAWCALLS_PER_FRAME, DataSourceType.BENCHMARK, SAMPLING_INFO),
                VariableType.DRAWCALLS_PER_FRAME, DataSourceType.BENCHMARK, SAMPLING_INFO,
                VariableType.DRAWCALLS_PER_FRAME.getUnitType());
    }
}
