/*
 * Builds the key of the power source series, fixing the variable type to POWER_SOURCE and the
 * source to CPU_ID, so only the sampling info varies.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * The power source in use, as its Android plugged id.
 */
public class PowerSourceSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "PowerSource";

    public PowerSourceSeriesKey(SamplingInfo samplingInfo) {
        // Parsing ignores the type and source fields read from a PowerSource name, but a name
        // counts only when it rebuilds unchanged, so any other values there are rejected.
        super(SeriesKeyUtil.buildName(TAG, VariableType.POWER_SOURCE, DataSourceType.CPU_ID, samplingInfo),
                VariableType.POWER_SOURCE, DataSourceType.CPU_ID, samplingInfo, VariableType.POWER_SOURCE.getUnitType());
    }
}
