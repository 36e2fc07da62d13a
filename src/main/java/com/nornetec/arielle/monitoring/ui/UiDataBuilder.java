/*
 * Walks monitoring rows in order and hands the run time and the UI data type's sample of each kept
 * row to a delegate. When a start event type is set, only rows from a start event through the next
 * end event are kept. The time and event series are found by variable type, taking the first match
 * in the map's iteration order, and rows without a time are skipped. With contraction on, each gap
 * before a kept stretch shrinks to at most minContractTime, so the delegate sees a compacted time
 * axis.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.Event;
import com.nornetec.arielle.monitoring.MonitoringData;
import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.VariableType;

import java.util.List;
import java.util.Map;

/**
 * Walks the sample rows of monitoring data and hands each kept row's time and value, read by the
 * parameters' UI data type, to a delegate.
 */
public class UiDataBuilder<T> {

    public interface OutputSampleDelegate<T> {
        /**
         * @return false to stop the walk
         */
        boolean sample(UiDataBuilder to, int sampleIdx, double time, T value);
    }

    private final UiDataParameters params;
    private final MonitoringData data;

    public UiDataBuilder(UiDataParameters params, MonitoringData data) {
        this.params = params;
        this.data = data;
    }

    /**
     * Rows without a time are skipped. Nothing is handed on when the data type finds no source
     * series.
     */
    @SuppressWarnings("unchecked")
    public void build(OutputSampleDelegate<T> delegate) {
        Map<SeriesKey, Series> seriesMap = data.getSeriesMap();
        UiDataType<T> type = params.UiDataType;
        List<Series> sources = type.selectSuitableSourceSeries(seriesMap);
        if (sources.isEmpty()) {
            return;
        }
        Series times = findSeries(VariableType.RUN_TIME_SECONDS, seriesMap);
        Series events = findSeries(VariableType.EVENTS, seriesMap);
        if (times == null) {
            return;
        }

        // With no start event type, every timed row is kept and the events are never looked at.
        boolean keeping = params.EventTypeKeepStart == null;
        double skipped = 0;
        // Time of the last row handed on; it starts at 0, so the lead-in before the first start
        // event is contracted too.
        double keptUntil = 0;
        int count = data.getSampleCount();
        for (int i = 0; i < count; i++) {
            double time = times.getDoubleValue(i);
            if (Double.isNaN(time)) {
                continue;
            }
            Event event = null;
            String eventText = events != null ? events.getValue(i) : null;
            if (eventText != null) {
                event = new Event(eventText);
            }
            boolean endsHere = false;
            if (event != null && params.EventTypeKeepStart != null) {
                // A start event while already keeping, or an end event while not keeping, changes
                // nothing.
                if (!keeping && event.getType() == params.EventTypeKeepStart) {
                    keeping = true;
                    if (params.contractSkippedTime) {
                        // Example: kept until 10 s, the next start at 25 s, minimum 2 s: skipped
                        // grows by 13, so the row at 25 s is handed on as 12 s.
                        skipped += Math.max(0, time - keptUntil - params.minContractTime);
                    }
                } else if (keeping && event.getType() == params.EventTypeKeepEnd) {
                    // The end row itself is still handed on; keeping stops only after it.
                    endsHere = true;
                }
            }
            if (keeping) {
                // When the delegate returns false the walk stops here, and keptUntil stays at the
                // previous row.
                if (!delegate.sample(this, i, time - skipped, type.getSample(i, sources))) {
                    return;
                }
                keptUntil = time;
            }
            if (endsHere) {
                keeping = false;
            }
        }
    }

    /**
     * Returns the first series in the map's iteration order with this variable type, or null when
     * there is none.
     */
    private static Series findSeries(VariableType variableType, Map<SeriesKey, Series> seriesMap) {
        for (Map.Entry<SeriesKey, Series> entry : seriesMap.entrySet()) {
            if (entry.getKey().getVariableType() == variableType) {
                return entry.getValue();
            }
        }
        return null;
    }
}
