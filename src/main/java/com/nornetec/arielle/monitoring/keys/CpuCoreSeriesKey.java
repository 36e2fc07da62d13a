/*
 * Builds the key of one core of one CPU; the CPU and core indexes become the fifth and sixth name
 * fields, so core 3 of CPU 0 ends in ":0:3".
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * A value of one core of one CPU, e.g. its clock frequency.
 */
public class CpuCoreSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "CpuCore";

    public CpuCoreSeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType,
            int cpuIndex, int coreIndex) {
        // The order cpuIndex, coreIndex must stay as it is, because SeriesKeyUtil reads parts[4]
        // as the CPU and parts[5] as the core.
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo, cpuIndex, coreIndex),
                variableType, dataSourceType, samplingInfo, variableType.getUnitType());
    }
}
