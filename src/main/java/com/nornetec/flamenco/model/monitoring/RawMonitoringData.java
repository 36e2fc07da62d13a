/*
 * Collects named time/value series of monitoring samples, keyed by each SeriesKey's name, and can
 * be built from JSON through the dataMap property. Samples arrive one at a time through
 * addRawEntry or addRawEntryIfChanged, which create a series on first use, or as whole series
 * through addSeries and addFollowingMonitoringData. getRawDataMap flattens everything into plain
 * double lists and sorts each stored series by time in place first.
 */
package com.nornetec.flamenco.model.monitoring;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.keys.RelativeTimeSeriesKey;
import com.nornetec.flamenco.util.PairP;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

public class RawMonitoringData {

  public static final String RAW_MONITORING_JSON_FILENAME = "RawMonitoringDataFlamenco.json";

  public static final String RAW_MONITORING_JSON_FOLDER = "RawMonitoringData/";


  /**
   * Every method shares this map; getDataMap hands out the live map and setDataMap replaces it
   * outright.
   */
  private Map<String, RawMonitoringSeries> dataMap = new HashMap<>();


  public RawMonitoringData() {
  }

  @JsonCreator
  public RawMonitoringData(
      @JsonProperty("dataMap") Map<String, RawMonitoringSeries> dataMap) {
    this.dataMap.putAll(dataMap);
  }

  // Appends the new points after an existing series, shifting their times by the existing series' last time.
  public void addFollowingMonitoringData(Map<String, RawMonitoringSeries> newSeries) {

    // A series with no stored counterpart, or whose counterpart is empty, is stored as given and
    // replaces the empty one.
    for (Map.Entry<String,RawMonitoringSeries> entry : newSeries.entrySet()) {
      String newSeriesId = entry.getKey();
      RawMonitoringSeries newSeriesData = entry.getValue();
      RawMonitoringSeries existingSeries = dataMap.get(newSeriesId);
      if (existingSeries != null && !existingSeries.isEmpty()) {
        // Sorting first makes the last point the one with the largest time, so that time becomes
        // the offset. For example, existing times 0, 5 and 10 with new times 1 and 2 give appended
        // times 11 and 12.
        existingSeries.timeSort();

        ImmutableList<PairP<Number, Number>> newTSSeries = newSeriesData.getSeries();
        Number lastY = (Number) existingSeries.getPoint(existingSeries.size() - 1).first;
        for (PairP<Number, Number> newPoint : newTSSeries) {
          existingSeries.addPoint(addValues(lastY, newPoint.first), newPoint.second);
        }
        continue;
      }
      dataMap.put(newSeriesId, newSeriesData);
    }
  }

  /**
   * The sum keeps the Integer, Float or Long type when both sides share that type. Any mixed or
   * other pair falls back to double, so Integer 10 plus Long 5 gives 15.0. Integer and Long sums
   * wrap on overflow.
   */
  private static Number addValues(Number n1, Number n2) {
    if (n1 instanceof Integer && n2 instanceof Integer)
    {
      return n1.intValue() + n2.intValue();
    }
    else if (n1 instanceof  Float && n2 instanceof Float)
    {
      return n1.floatValue() + n2.floatValue();
    }
    else if (n1 instanceof  Long && n2 instanceof Long)
    {
      return n1.longValue() + n2.longValue();
    }
    else
    {
      return n1.doubleValue() + n2.doubleValue();
    }
  }

  public void addSeries(SeriesKey seriesKey, RawMonitoringSeries series) {
    dataMap.put(seriesKey.getName(), series);
  }

  public Map<String, RawMonitoringSeries> getDataMap() {
    return dataMap;
  }

  public void setDataMap(Map<String, RawMonitoringSeries> dataMap) {
    this.dataMap = dataMap;
  }


  @JsonIgnore
  public ImmutableMap<String, ImmutableList<Double>> getRawDataMap() {
    ImmutableMap.Builder<String, ImmutableList<Double>> builder = new ImmutableMap.Builder<>();

    for (Map.Entry<String, RawMonitoringSeries> entry : dataMap.entrySet()) {

      String name = entry.getKey();
      SeriesKey seriesKey = SeriesKeyUtil.parseByName(name);
      RawMonitoringSeries series = entry.getValue();
      if (series != null) {
        series.timeSort(); // ensure correct time before adding time series
        ImmutableList<Double> times = series.extractTimeSeries();
        ImmutableList<Double> values = series.extractValueSeries();
        // Each series yields two entries: its times under the relative-time key derived from its
        // name, and its values under the name itself. ImmutableMap.Builder.build throws if two
        // entries end up with the same key. Null series are left out.
        builder.put(new RelativeTimeSeriesKey(seriesKey).getName(),times);
        builder.put(name,values);
      }
    }

    return builder.build();
  }

  public <F extends Number, S extends Number> void addRawEntry(SeriesKey seriesKey, UnitType timeUnit, F time, UnitType valueUnit, S value) {

    RawMonitoringSeries series = dataMap.get(seriesKey.getName());
    if (series == null)
    {
      series = new RawMonitoringSeries<>(timeUnit,valueUnit);
      dataMap.put(seriesKey.getName(), series);
    }
    series.addPoint(time, value);
  }

  public <F extends Number, S extends Number> boolean addRawEntryIfChanged(SeriesKey seriesKey, UnitType timeUnit, F time, UnitType valueUnit, S value, Number epsilon) {

    RawMonitoringSeries series = dataMap.get(seriesKey.getName());
    if (series == null)
    {
      series = new RawMonitoringSeries<>(timeUnit,valueUnit);
      dataMap.put(seriesKey.getName(), series);
    }

    // The comparison is against the most recently added point, not the one with the latest time.
    // With prev 5.0, value 5.05 and epsilon 0.1, the difference 0.05 is below epsilon, so nothing
    // is added and false is returned. A freshly created series has no points, so its first value
    // is always added.
    int sz = series.extractValueSeries().size();
    if (sz>0)
    {
      Number prev = (Number) series.getPoint(sz-1).second;
      if((Math.abs(prev.doubleValue() - value.doubleValue()) < epsilon.doubleValue()))
      {
        return false;
      }
    }

    series.addPoint(time, value);
    return true;
  }
}
