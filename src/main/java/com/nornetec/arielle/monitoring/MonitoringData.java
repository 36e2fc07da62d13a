package com.nornetec.arielle.monitoring;

import com.nornetec.arielle.csv.CsvReader;
import com.nornetec.arielle.monitoring.keys.EventSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one list of string samples per series. Index i in every list is the same sample row, and
 * gaps are null.
 */
public class MonitoringData {

  private static final Logger logger = LoggerFactory.getLogger(MonitoringData.class);

  // Use this to synchronize data updating and reading manipulation.
  private static final Object lock = new Object();

  /**
   * The map itself is only ever replaced, never edited. The Series lists inside it are appended to
   * in place under the lock.
   */
  public volatile ImmutableMap<SeriesKey, Series> seriesMap;
  private final boolean seriesKeysLocked;

  public MonitoringData() {
    this(ImmutableMap.<SeriesKey, Series>of(), false);
  }

  private MonitoringData(ImmutableMap<SeriesKey, Series> seriesMap, boolean seriesKeysLocked) {
    this.seriesKeysLocked = seriesKeysLocked;
    this.seriesMap = seriesMap;
  }

  /**
   * Creates monitoring data with predefined series keys. Use this to pre-allocate all
   * series. User should not add any new series to this data. This in mind premature locking of the
   * series keys.
   */
  public MonitoringData(Collection<SeriesKey> keys) {
    this(keys, true);
  }

  public MonitoringData(Collection<SeriesKey> keys, boolean seriesKeysLocked) {
    this(getEmptySeriesMap(keys), seriesKeysLocked);
  }

  /**
   * Returns a new locked instance that shares the same Series objects. The current instance stays
   * unlocked.
   */
  public MonitoringData lockSeriesKeys() {
    return new MonitoringData(seriesMap, true);
  }

  private static ImmutableMap<SeriesKey, Series> getEmptySeriesMap(Collection<SeriesKey> keys) {
    ImmutableMap.Builder<SeriesKey, Series> builder = ImmutableMap.builder();
    for (SeriesKey key : keys) {
      builder.put(key, new Series(key));
    }
    return builder.build();
  }

  public void addSample(int sampleIndex, SeriesKey key, String sample) {
    synchronized (lock) {
      // Creates the series when it is missing. This throws IllegalStateException when keys are
      // locked.
      addSeries(key);

      // Only a non-null slot counts as already stored.
      if (seriesMap.get(key).size() > sampleIndex
          && seriesMap.get(key).getSamples().get(sampleIndex) != null) {
        throw new IllegalArgumentException(
            "Sample already stored " + key.getName() + " " + sampleIndex);
      }

      List<String> samples = seriesMap.get(key).getSamples();

      // Make sure samples list has enough null
      for (int i = samples.size(); i < sampleIndex; i++) {
        samples.add(null);
      }

      if (sampleIndex < samples.size()) {
        samples.set(sampleIndex, sample);
      } else {
        samples.add(sample);
      }
    }
  }

  public void addSeries(SeriesKey key) {
    synchronized (lock) {
      if (!seriesMap.containsKey(key)) {
        Preconditions.checkState(!seriesKeysLocked,
            "Series keys are locked and trying to add " + key);
        // Copy-on-write: a caller holding the old map from getSeriesMap never sees it change.
        seriesMap = ImmutableMap.<SeriesKey, Series>builder()
            .putAll(seriesMap)
            .put(key, new Series(key))
            .build();
      }
    }
  }

  public Map<SeriesKey, Series> getSeriesMap() {
    return seriesMap;
  }

  /**
   * Series can have different lengths, so the count is the longest one.
   */
  public int getSampleCount() {
    synchronized (lock) {
      int count = 0;
      for (Series i : seriesMap.values()) {
        count = Math.max(i.size(), count);
      }
      return count;
    }
  }

  /**
   * Null slots are skipped and never passed to the predicate. Returns -1 when the key is absent or
   * nothing matches.
   */
  public int findLastMatchingSampleId(EventSeriesKey key, Predicate<String> predicate) {
    synchronized (lock) {
      if (!seriesMap.containsKey(key)) {
        return -1;
      }

      List<String> samples = seriesMap.get(key).getSamples();

      for (int i = samples.size() - 1; i >= 0; i--) {
        String sample = samples.get(i);
        if (sample != null) {
          if (predicate.apply(sample)) {
            return i;
          }
        }
      }

      return -1;
    }
  }

  public int findFirstMatchingSampleId(EventSeriesKey key, Predicate<String> predicate) {
    synchronized (lock) {
      if (!seriesMap.containsKey(key)) {
        return -1;
      }

      List<String> samples = seriesMap.get(key).getSamples();

      for (int i = 0; i < samples.size(); i++) {
        String sample = samples.get(i);
        if (sample != null) {

          if (predicate.apply(sample)) {
            return i;
          }
        }
      }

      return -1;
    }
  }

  /**
   * Falls back to defaultValue for an unknown key, an index past the end, or a null slot.
   */
  public String getValue(RunTimeSeriesKey key, int sampleIndex, String defaultValue) {
    synchronized (lock) {
        if (!seriesMap.containsKey(key)) {
        return defaultValue;
      }
      List<String> samples = seriesMap.get(key).getSamples();
      if (samples.size() <= sampleIndex) {
        return defaultValue;
      }
      String sample = samples.get(sampleIndex);
      if (sample == null) {
        return defaultValue;
      }
      return sample;
    }
  }

  public ImmutableCollection<SeriesKey> getSeriesKeys() {
    synchronized (lock) {
      // Snapshot of the current keys. Series added later do not appear in it.
      return seriesMap.keySet();
    }
  }

  public boolean isSeriesKeysLocked() {
    return seriesKeysLocked;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MonitoringData that = (MonitoringData) o;

    if (seriesKeysLocked != that.seriesKeysLocked) {
      return false;
    }
    synchronized (lock) {
      if (seriesMap != null ? !seriesMap.equals(that.seriesMap) : that.seriesMap != null) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    synchronized (lock) {
      int result = seriesMap != null ? seriesMap.hashCode() : 0;
      result = 31 * result + (seriesKeysLocked ? 1 : 0);
      return result;
    }
  }

  @Override
  public String toString() {
    return "MonitoringData{" +
        "seriesMap=" + seriesMap +
        ", seriesKeysLocked=" + seriesKeysLocked +
        '}';
  }

  /**
   * Returns null instead of throwing on read failure, so callers must check the result.
   */
  public static MonitoringData fromRawData(byte[] monitoringData) {
    logger.debug("monitoring data {} bytes", monitoringData.length);
    CsvReader reader = new CsvReader(new ByteArrayInputStream(monitoringData));
    try {

      return reader.parseMonitoringData(Integer.MAX_VALUE);

    } catch (IOException e) {
      logger.error("failed to read monitoring data", e);
      return null;
    }
  }

  /**
   * A missing file is a FileNotFoundException, which is an IOException, so it also yields null.
   */
  public static MonitoringData fromFile(File monitoringFile) {
    try {
      CsvReader reader = new CsvReader(new FileInputStream(monitoringFile));
      return reader.parseMonitoringData(Integer.MAX_VALUE);

    } catch (IOException e) {
      logger.error("failed to read monitoring data", e);
      return null;
    }
  }

  /**
   * Moves the last event whose text starts with "eventType:sub" to the time of its original row
   * plus fraction. If several keys share a variable type, the last one iterated is used.
   */
  public void fixEventTime(String eventType, String sub, double fraction) {
    synchronized (lock) {
      SeriesKey timeKey = null;
      SeriesKey eventKey = null;

      // Find the run time series key and the event series key.
      for (SeriesKey key : seriesMap.keySet()) {
        if (key.getVariableType() == VariableType.RUN_TIME_SECONDS) {
          timeKey = key;
        } else if (key.getVariableType() == VariableType.EVENTS) {
          eventKey = key;
        }
      }

      if (timeKey == null || eventKey == null) {
        return;
      }

      // As all series should hold the same number values also series index is the same on all of them

      String eventName = String.format("%1$s:%2$s", eventType, sub);
      int index = -1;
      int count = 0;

      // Find the last event sample starting with the given name.
      for (String sample : seriesMap.get(eventKey).getSamples()) {
        if (sample != null && sample
            .startsWith(eventName))
        {
          index = count;
        }
        count++;
      }

      if (index < 0) {
        return; // No event of given type to fix.
      }

      // Calculate correct time stamp for event
      double oldT = 0;
      // An unparsable or missing time leaves oldT at 0.
      String timeString = seriesMap.get(timeKey).getValue(index); // fetch wrong time for event
      try {
        oldT = Double.parseDouble(timeString);
      } catch (Exception e) {
      }

      double newT = oldT + fraction;

      // Find correct place where to insert event.
      double lastT = -1.0;
      double time = -1;
      int insertIndex = 0;

      count = 0;
      for (String sample : seriesMap.get(timeKey).getSamples()) {
        time = -1;
        try {
          time = Double.parseDouble(sample);
        } catch (Exception e) {
        }

        // Records the row after which the new row goes. With times 1.0, 2.0, 3.0 and newT 2.5,
        // insertIndex is 1, so the row is placed between 2.0 and 3.0. If no pair brackets newT, it
        // stays 0.
        if (lastT <= newT && time >= newT) {
          insertIndex = count - 1;
        }
        count++;
        lastT = time;
      }

      ImmutableMap.Builder<SeriesKey, Series> builder = ImmutableMap.builder();

      // Written as five fields, so Event(String) reads sub as both the workload set and the
      // workload, with indexes -1.
      String eventStr = String.format("%1$s:%2$s:%2$s:-1:-1", eventType, sub);

      for (Entry<SeriesKey, Series> entry : seriesMap.entrySet()) {
        Series series = new Series(entry.getKey());

        count = 0;
        for (String s : entry.getValue().getSamples()) {
          String add = s;
          // The old event slot becomes null but keeps its row, so all series grow by exactly one
          // row and stay aligned.
          if (count == index && entry.getKey().getVariableType() == VariableType.EVENTS) {
            add = null; // Remove event from wrong place.
          }
          series.getSamples().add(add);

          // Series shorter than insertIndex + 1 get no new row.
          if (count == insertIndex) {
            if (entry.getKey().getVariableType() == VariableType.EVENTS) {
              series.getSamples().add(eventStr);
            } else if (entry.getKey().getVariableType() == VariableType.RUN_TIME_SECONDS) {
              series.getSamples().add(String.valueOf(newT));
            } else {
              series.getSamples().add(null);
            }
          }
          count++;
        }

        builder.put(entry.getKey(), series);
      }

      seriesMap = builder.build();
    }
  }

  /**
   * Inserts rows for the given times into the run time axis, then rebuilds the key's series
   * aligned to it. This requires a RUN_TIME_SECONDS series, and values must pair with times by
   * position.
   */
  public void updateSeries(SeriesKey key, List<String> times, List<String> values) {
    synchronized (lock) {
      logger.debug("times size: {}, samples size: {}", times.size(), values.size());

      // Find the run time series.
      Entry<SeriesKey, Series> timeEntry = null;

      for (Entry<SeriesKey, Series> entry : seriesMap.entrySet()) {
        if (entry.getKey().getVariableType() == VariableType.RUN_TIME_SECONDS) {
          timeEntry = entry;
        }
      }

      // These should contain location of series were next poll/event should be placed.
      List<Integer> indexes = new ArrayList<>();
      List<String> insertTimes = new ArrayList<>();

      List<String> timeSamples = new ArrayList<>(timeEntry.getValue().getSamples());

      // Loop event times and go though time series amd find location where event should be inserted.
      for (String t : times) {

        double time = -1;
        double sampleTime = -1;

        // Parse polls's current event time
        try {
          time = Double.parseDouble(t);
        } catch (Exception e) {
        }

        if (time > -1) {
          double lastTime = -1; // Will hold previous time sample so its easy to find correct index

          int index = 0; // Current index in time series
          for (String st : timeSamples) {
            try {
              sampleTime = Double.parseDouble(st);
            } catch (Exception e) {
              // This should not happen. Time samples should always parsable.
              logger.error("EXCEPTION: {}", e.getMessage());
            }

            if (sampleTime > 0) // if sample time given string is parsable
            {
              if (lastTime > 0) // If first already collected. (To aware index=0, sampleTime could be anything)
              {
                // A time goes before the first later row. For rows 1.0, 2.0, 3.0, time 2.5 gets
                // index 2. Times equal to an existing row time or after the last row are not
                // inserted. Rows with time <= 0 are not compared but still count as positions.
                if (time > lastTime && time < sampleTime) {
                  indexes.add(index); // Last time should be smaller than poll time. And current time index "t" bigger.
                  insertTimes.add(t);
                }
              } else {
                if (time < sampleTime) {
                  indexes.add(index);
                  insertTimes.add(t);
                }
              }

              lastTime = sampleTime;
            }
            index++;
          }
        }
      }

      ImmutableMap.Builder<SeriesKey, Series> builder = ImmutableMap.builder();

      Series timeSeries = null;

      for (Entry<SeriesKey, Series> entry : seriesMap.entrySet()) {
        // Fresh copies for each series, because the loop consumes them.
        List<Integer> indexCopy = new ArrayList<>(indexes);
        List<String> insertTimesCopy = new ArrayList<>(insertTimes);

        Series series = new Series(entry.getKey());
        boolean isTimeList = false;

        if (entry.getKey().getVariableType() == VariableType.RUN_TIME_SECONDS) {
          timeSeries = series;
          isTimeList = true;
        }

        List<String> samplesCopy = new ArrayList<>(entry.getValue().getSamples());

        int count = 0;
        for (String s : samplesCopy) {

          // Insert new data in right postion. Move all other data to right.
          while (indexCopy.size() > 0 && count == indexCopy.get(0)) {

            String timeS = "";
            // Only for TIME add event time
            if (isTimeList && insertTimesCopy.size() > 0) {
              timeS = insertTimesCopy.get(0);
              series.getSamples().add(timeS);
            } else {
              series.getSamples().add(null);
            }

            indexCopy.remove(0);
            insertTimesCopy.remove(0);
          }

          series.getSamples().add(s);
          count++;
        }

        int extraCount = 0;
        // Indexes not reached during the copy are appended at the end.
        while (indexCopy.size() > 0) {
          String timeS = "";
          // Only for TIME add event time
          if (entry.getKey().getVariableType() == VariableType.RUN_TIME_SECONDS) {
            timeS = insertTimesCopy.get(extraCount);
            series.getSamples().add(timeS);
          } else {
            series.getSamples().add(null);
          }

          indexCopy.remove(0);
          extraCount++;
        }

        // Drops the existing series of the key so the rebuilt one at the end replaces
        // it without a duplicate key.
        if (!entry.getKey().equals(key)) {
          builder.put(entry.getKey(), series);
        }
      }

      Series series = new Series(key);

      // Add data binded to correct index.
      for (String sample : timeSeries.getSamples()) {
        int index = -1;
        int count = 0;
        for (String t : times) {
          if (t.equals(sample)) {
            index = count;
          }
          count++;
        }

        if (index > -1) {
          series.getSamples().add(values.get(index));
        } else {
          series.getSamples()
              .add(null);
        }
      }

      builder.put(key, series);
      seriesMap = builder.build();
    }
  }
}
