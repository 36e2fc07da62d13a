package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.monitoring.Series;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;

import java.util.List;
import java.util.Map;

/**
 * One kind of value shown in the monitoring charts: picks its source series from monitoring data
 * and reads one value per sample row from them.
 */
public interface UiDataType<T> {

    List<Series> selectSuitableSourceSeries(Map<SeriesKey, Series> allSeries);

    T getSample(int index, List<Series> selectedSeries);

    UnitType getUnitType();

    VariableType getVariableType();
}
