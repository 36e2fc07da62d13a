package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.UnitType;

/**
 * The time stamps, in seconds, that go with another key's raw series. It keeps that key's
 * variable type, so a score formula finds the times of a series by the same variable name.
 */
public class RelativeTimeSeriesKey extends AbstractSeriesKey {
    public static final String TAG = "RelTime";

    public RelativeTimeSeriesKey(SeriesKey timedSeriesKey) {
        super(TAG + SeriesKeyUtil.SEPARATOR + timedSeriesKey.getName(), timedSeriesKey.getDataVariant(),
                timedSeriesKey.getVariableType(), timedSeriesKey.getDataSourceType(),
                timedSeriesKey.getSamplingInfo(), UnitType.SECONDS);
    }

    @Override
    public boolean isRelativeTimeKey() {
        return true;
    }
}
