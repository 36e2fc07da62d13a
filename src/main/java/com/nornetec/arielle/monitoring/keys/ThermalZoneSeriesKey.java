/*
 * Builds the key of one thermal zone's series, with the zone type as the last name field so that
 * it may contain ":" itself.
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * Temperature of one thermal zone, named by its type, e.g. "thermal_zone_cpu0".
 */
public class ThermalZoneSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "ThermalZone";

    /**
     * The zone type as given, the same text that follows the fourth separator in the name.
     */
    public final String thermalZoneType;

    public ThermalZoneSeriesKey(String thermalZoneType, VariableType variableType, DataSourceType dataSourceType,
            SamplingInfo samplingInfo) {
        // Parsing takes all text after the fourth ":" as the zone type, so a type such as "a:b" is
        // written and read back whole.
        super(SeriesKeyUtil.buildName(TAG, variableType, dataSourceType, samplingInfo, thermalZoneType), variableType,
                dataSourceType, samplingInfo, variableType.getUnitType());
        this.thermalZoneType = thermalZoneType;
    }
}
