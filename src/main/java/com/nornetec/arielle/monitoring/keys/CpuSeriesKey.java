package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * A value of the whole CPU, e.g. the average of its core frequencies.
 */
public class CpuSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "Cpu";

    public CpuSeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType) {
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo), variableType, dataSourceType,
                samplingInfo, variableType.getUnitType());
    }
}
