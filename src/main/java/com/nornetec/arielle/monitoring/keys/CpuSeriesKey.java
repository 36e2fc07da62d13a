package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * A value of one whole CPU, told apart by its index, e.g. the average of its core frequencies.
 */
public class CpuSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "Cpu";

    public CpuSeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType,
            int cpuIndex) {
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo, cpuIndex), variableType,
                dataSourceType, samplingInfo, variableType.getUnitType());
    }
}
