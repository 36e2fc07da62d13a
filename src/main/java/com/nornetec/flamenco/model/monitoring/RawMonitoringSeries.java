/*
 * Stores an ordered list of (time, value) number pairs together with the unit of each axis. The
 * pairs move through JSON via the three-argument constructor and through Android Parcels via
 * writeToParcel and the Parcel constructor. Points are appended in arrival order. timeSort
 * reorders them in place by time, and the extract methods turn either coordinate into a list of
 * doubles for callers such as RawMonitoringData.
 */
package com.nornetec.flamenco.model.monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.flamenco.util.PairP;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RawMonitoringSeries<F extends Number, S extends Number> implements Parcelable {
  private final UnitType timeUnit;
  private final UnitType valueUnit;
  /**
   * Both constructors start from their own ArrayList and getSeries returns a copy, so outside code
   * changes this list only through addPoint and timeSort.
   */
  private final List<PairP<F, S>> series;

  public RawMonitoringSeries(UnitType timeUnit, UnitType valueUnit) {
    this.timeUnit = timeUnit;
    this.valueUnit = valueUnit;

    this.series = new ArrayList<>();

  }

  @JsonCreator
  public RawMonitoringSeries(
      @JsonProperty("timeUnit") UnitType timeUnit,
      @JsonProperty("valueUnit") UnitType valueUnit,
      @JsonProperty("series") List<PairP<F, S>> series
  ) {
    this.timeUnit = timeUnit;
    this.valueUnit = valueUnit;

    this.series = new ArrayList<>(series);
  }

  public UnitType getTimeUnit() {
    return timeUnit;
  }

  public UnitType getValueUnit() {
    return valueUnit;
  }

  public ImmutableList<PairP<F, S>> getSeries() {
    return ImmutableList.copyOf(series);
  }


  @JsonIgnore
  public boolean isEmpty() {
    return series.isEmpty();
  }

  @JsonIgnore
  public int size() {
    return series.size();
  }

  @JsonIgnore
  public void addPoint(F x, S y) {
    series.add(PairP.create(x, y));
  }

  @JsonIgnore
  public PairP<F,S> getPoint(int i) {
    return series.get(i);
  }

  @JsonIgnore
  public ImmutableList<Double> extractTimeSeries() {
    ImmutableList.Builder<Double> timeSeries = new ImmutableList.Builder<>();
    for (PairP<F, S> point : series) {
      // A null time becomes NaN, so the result keeps one entry per point and stays aligned by
      // index with extractValueSeries.
      timeSeries.add(point.first == null ? Double.NaN : point.first.doubleValue());
    }
    return timeSeries.build();
  }

  @JsonIgnore
  public ImmutableList<Double> extractValueSeries() {
    ImmutableList.Builder<Double> valueSeries = new ImmutableList.Builder<>();
    for (PairP<F, S> point : series) {
      valueSeries.add(point.second == null ? Double.NaN : point.second.doubleValue());
    }
    return valueSeries.build();
  }

  @JsonIgnore
  public RawMonitoringSeries timeSort() {
    // Every time must be non-null here. Collections.sort is stable, so points with equal times
    // keep their insertion order. The method returns this so calls can be chained.
    Collections.sort(series, (o1, o2) -> Double.compare(o1.first.doubleValue(), o2.first.doubleValue()));
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    RawMonitoringSeries<?, ?> that = (RawMonitoringSeries<?, ?>) o;

    // Equality covers both units and every point in order, so the same points stored in a
    // different order are unequal until both series are time-sorted.
    if (timeUnit != that.timeUnit) return false;
    if (valueUnit != that.valueUnit) return false;
    return series != null ? series.equals(that.series) : that.series == null;

  }

  @Override
  public int hashCode() {
    int result = timeUnit != null ? timeUnit.hashCode() : 0;
    result = 31 * result + (valueUnit != null ? valueUnit.hashCode() : 0);
    result = 31 * result + (series != null ? series.hashCode() : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Units are written as enum ordinals, with -1 marking a null unit, so the writer and the
    // reader must share the same UnitType constant order. The constructor below reads the two
    // units back in this order, then the points.
    dest.writeInt(this.timeUnit == null ? -1 : this.timeUnit.ordinal());
    dest.writeInt(this.valueUnit == null ? -1 : this.valueUnit.ordinal());
    dest.writeTypedList(this.series);
  }

  protected RawMonitoringSeries(Parcel in) {
    int tmpTimeUnit = in.readInt();
    this.timeUnit = tmpTimeUnit == -1 ? null : UnitType.values()[tmpTimeUnit];
    int tmpValueUnit = in.readInt();
    this.valueUnit = tmpValueUnit == -1 ? null : UnitType.values()[tmpValueUnit];
    this.series = in.createTypedArrayList(PairP.creator());
  }

  public static final Creator<RawMonitoringSeries> CREATOR = new Creator<RawMonitoringSeries>() {
    @Override
    public RawMonitoringSeries createFromParcel(Parcel source) {
      return new RawMonitoringSeries(source);
    }

    @Override
    public RawMonitoringSeries[] newArray(int size) {
      return new RawMonitoringSeries[size];
    }
  };
}
