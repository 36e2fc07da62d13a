/*
 * Selection logic for UI data types. selectSuitableSourceSeries walks every series in the given
 * map and keeps those for which the subclass's isMatch returns true. When more than one matches,
 * it logs a warning and returns only the first one in the map's iteration order. Callers of this
 * version therefore receive zero or one series.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataType<T> implements UiDataType<T> {
    private static final Logger logger = LoggerFactory.getLogger(AbstractDataType.class);

    @Override
    public List<Series> selectSuitableSourceSeries(Map<SeriesKey, Series> allSeries) {
        Collection<Series> seriesFromDataSource = allSeries.values();

        List<Series> selectedSeries = new ArrayList<Series>();
        for (Series candidate : seriesFromDataSource) {
            if(isMatch(candidate))
                selectedSeries.add(candidate);
        }

        if(selectedSeries.size() > 1) {
            logger.warn("More than one series matching series " + this.getUnitType() + " and " + this.getVariableType() + ". Using only the first, ignoring rest.");
            List<Series> subList = new ArrayList<>();
            subList.add(selectedSeries.get(0));
            return subList;
        }

        return selectedSeries;
    }

    /**
     * Decides per series whether it qualifies; only selectSuitableSourceSeries above calls it.
     */
    protected abstract boolean isMatch(Series candidate);
}
