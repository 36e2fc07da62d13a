/*
 * Gives the single key of the workload event series, with the fixed name "Events" instead of a
 * built name; SeriesKeyUtil matches it before splitting on ":".
 */
package com.nornetec.arielle.monitoring.keys;

import com.nornetec.arielle.monitoring.DataSourceType;
import com.nornetec.arielle.monitoring.SamplingInfo;
import com.nornetec.arielle.monitoring.SamplingInfoTypeEnum;
import com.nornetec.arielle.monitoring.VariableType;

/**
 * Workload events, as the text of {@link com.nornetec.arielle.monitoring.Event}.
 */
public class EventSeriesKey extends AbstractSeriesKey {
    /**
     * The constructor is private, so this object is the only event key the class creates.
     */
    public static final EventSeriesKey INSTANCE = new EventSeriesKey();

    private EventSeriesKey() {
        super("Events", VariableType.EVENTS, DataSourceType.BENCHMARK,
                new SamplingInfo(SamplingInfoTypeEnum.UNKNOWN), VariableType.EVENTS.getUnitType());
    }
}
