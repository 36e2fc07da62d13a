/*
 * Builds battery series keys whose name is the Battery tag followed by the variable type, source
 * and sampling info, which SeriesKeyUtil parses back into an equal key.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * Battery level and temperature.
 */
public class BatterySeriesKey extends AbstractSeriesKey {
    public static final String TAG = "Battery";

    public BatterySeriesKey(SamplingInfo samplingInfo, DataSourceType dataSourceType, VariableType variableType) {
        // The unit is taken from the variable type rather than passed in.
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo), variableType, dataSourceType,
                samplingInfo, variableType.getUnitType());
    }
}
