package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * The time axis of monitoring data: seconds from the run start, one value per sample row.
 */
public class RunTimeSeriesKey extends AbstractSeriesKey {
    public static final RunTimeSeriesKey INSTANCE = new RunTimeSeriesKey();

    private RunTimeSeriesKey() {
        super("RunTime", VariableType.RUN_TIME_SECONDS, DataSourceType.BENCHMARK,
                new SamplingInfo(SamplingInfoTypeEnum.UNKNOWN), VariableType.RUN_TIME_SECONDS.getUnitType());
    }
}
