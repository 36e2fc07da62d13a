package com.nornetec.arielle.monitoring;

/**
 * Identifies one monitoring series. The name is the series' column header in Monitoring.csv and
 * its key in the raw monitoring JSON; {@link SeriesKeyUtil#parseByName(String)} turns it back into
 * an equal key.
 */
public interface SeriesKey {

    String getName();

    DataVariant getDataVariant();

    VariableType getVariableType();

    DataSourceType getDataSourceType();

    SamplingInfo getSamplingInfo();

    UnitType getSeriesUnit();

    /**
     * True for the keys of the time axis that goes with another series in raw monitoring data.
     */
    boolean isRelativeTimeKey();
}
