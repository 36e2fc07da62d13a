/*
 * Builds the key of one CPU's load series, with the CPU index as the last name field.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * Load of one CPU, told apart by its index.
 */
public class CpuLoadSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "CpuLoad";

    public CpuLoadSeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType,
            int cpuIndex) {
        // These name fields match CpuSeriesKey's exactly, so only the CpuLoad tag tells the two
        // apart; parsing requires the fifth field and reads it as an int.
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo, cpuIndex), variableType,
                dataSourceType, samplingInfo, variableType.getUnitType());
    }
}
