/*
 * Records benchmark samples into a shared MonitoringData. Each row gets a run-time value in
 * seconds since startNanos, and the manager can look rows up again by event type and turn their
 * times back into System.nanoTime-based values. beginNewSample advances the row index that
 * addSample and addEvent write to. Series fix-ups are passed on to the data object.
 */
package com.nornetec.arielle.monitoring;

import com.nornetec.arielle.csv.CsvConstants;
import com.nornetec.arielle.monitoring.keys.EventSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;
import com.google.common.base.Predicate;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitoringDataManager {

  /**
   * Three decimals, so 1.23456 s is stored as "1.235"; getSampleSecondsSinceStart parses it back
   * with Double.parseDouble.
   */
  public static final String RUN_TIME_FORMAT = "%.3f";

  private static final Logger logger = LoggerFactory.getLogger(MonitoringDataManager.class);

  private static final long NANOS_IN_SEC = TimeUnit.NANOSECONDS.convert(1, TimeUnit.SECONDS);

  private final MonitoringData data;
  /**
   * Index of the most recently begun row, which is the highest index that addSample accepts.
   */
  private int sampleIndex = -1;
  private final long startNanos;

  /**
   * Sampling starts from after current index.
   */
  public MonitoringDataManager(MonitoringData data, long startNanos) {
    this.data = data;
    // Existing rows are kept. For data with 4 rows this starts at 3, so the next beginNewSample
    // opens row 4.
    this.sampleIndex = data.getSampleCount() - 1;
    this.startNanos = startNanos;
  }

  public double timeSecondsSinceStart() {
    // Only meaningful when startNanos came from System.nanoTime, since the two are subtracted.
    return ((double)(System.nanoTime() - startNanos)) / NANOS_IN_SEC;
  }

  /**
   * Each non-blank line must be "name;value". The name is resolved to a series key using
   * samplingInfo, and the value is stored in the given row. A line with any other column count
   * throws and stops the loop, so values from earlier lines stay stored.
   */
  public void addCsvData(SamplingInfo samplingInfo, int sampleIndex, byte[] csvData) {
    synchronized (data) {
      String fullCsv = new String(csvData, CsvConstants.ENCODING);

      String[] lines = fullCsv.split("\n");

      for (int i = 0; i < lines.length; i++) {
        String line = lines[i];
        String[] columns = splitLineToColumns(line);
        if (columns.length == 0) {
          continue;
        }

        if (columns.length != 2) {
          throw new IllegalArgumentException("Unexpected monitoring data from SystemInfo: " + line);
        }

        String seriesName = columns[0];
        String seriesValue = columns[1];
        SeriesKey key = SeriesKeyUtil.parseByName(seriesName, samplingInfo);

        addSample(sampleIndex, key, seriesValue);
      }
    }
  }

  /**
   * Opens the next row and stamps it with the current run time, so every row has a time value.
   */
  public int beginNewSample() {
    synchronized (data) {
      sampleIndex++;
      addSampleBasicData();
      return sampleIndex;
    }
  }

  public MonitoringData getMonitoringData() {
    synchronized (data) {
      return data;
    }
  }

  /**
   * Each event gets its own fresh row. The row's run time and the event string share the same
   * index, which is what the getRunTimeNanos lookups depend on.
   */
  public void addEvent(Event event) {
    synchronized (data) {
      beginNewSample();

      addSample(sampleIndex, EventSeriesKey.INSTANCE, event.toString());
      logger.info("addEvent sampleIndex:{}, time:{}s, event:{}", sampleIndex, getSampleSecondsSinceStart(sampleIndex), event);
    }
  }

  private void addSampleBasicData() {
    double time = timeSecondsSinceStart();
    // Locale.ROOT keeps '.' as the decimal separator whatever the default locale is.
    addSample(RunTimeSeriesKey.INSTANCE, String.format(Locale.ROOT, RUN_TIME_FORMAT, time));
  }

  private void addSample(SeriesKey key, String sample) {
    data.addSample(sampleIndex, key, sample);
  }

  /**
   * Rejects rows that beginNewSample has not yet opened. Earlier rows can still be filled, but
   * MonitoringData throws if that slot already holds a value.
   */
  public void addSample(int sampleIndex, SeriesKey key, String sample) {
    if (this.sampleIndex < sampleIndex) {
      throw new IllegalArgumentException(
          "BeginNewSample not called. Index " + sampleIndex + " is not valid.");
    }

    data.addSample(sampleIndex, key, sample);
  }

  private static String[] splitLineToColumns(String line) {
    // Trimming removes a trailing '\r', and blank lines give zero columns, which the caller skips.
    line = line.trim();
    if (line.length() == 0) {
      return new String[0];
    }
    return line.split(";");
  }

  public long getRunTimeNanos(int sampleId) {
    // Example: a stored time of "1.500" with startNanos 1000 gives 1,500,000,000 + 1000 =
    // 1,500,001,000.
    double sampleTime = getSampleSecondsSinceStart(sampleId);
    long sampleTimeInSystemNanos = (long)(NANOS_IN_SEC * sampleTime) + startNanos;
    logger.trace("getRunTimeNanos sampleId{}, sample time from to run start: {}s, in System.getNanos():{}ns",
         sampleId, sampleTime, sampleTimeInSystemNanos);
    return sampleTimeInSystemNanos;
  }

  private double getSampleSecondsSinceStart(int sampleId) {
    // A missing row or value reads as "0", which maps back to startNanos.
    return Double.parseDouble(data.getValue(RunTimeSeriesKey.INSTANCE, sampleId, "0"));
  }

  public long getRunTimeNanosForLastEvent(final BenchmarkEventType eventType) {
    // Every non-null event string is parsed with the Event constructor, so a malformed string
    // throws from the search. If no row matches, the result is startNanos.
    int sampleId = data.findLastMatchingSampleId(EventSeriesKey.INSTANCE, new Predicate<String>() {
      @Override
      public boolean apply(@Nullable String event) {
        if (event == null) {
          return false;
        }
        return new Event(event).getType() == eventType;
      }
    });
    if (sampleId < 0) {
      logger.trace("getRunTimeNanosForLastEvent({}), sampleId with event type not found.", eventType);
      return startNanos;
    }
    return getRunTimeNanos(sampleId);
  }

  public long getStartNanos() {
    return startNanos;
  }

  public long getRunTimeNanosForFirstEvent(final BenchmarkEventType eventType) {
    // Same as the last-event lookup, but it scans from row 0 upwards.
    int sampleId = data.findFirstMatchingSampleId(EventSeriesKey.INSTANCE, new Predicate<String>() {
      @Override
      public boolean apply(@Nullable String event) {
        if (event == null) {
          return false;
        }
        return new Event(event).getType() == eventType;
      }
    });
    if (sampleId < 0) {
      logger.trace("getRunTimeNanosForFirstEvent({}), sampleId with event type not found.", eventType);
      return startNanos;
    }
    return getRunTimeNanos(sampleId);
  }

  public void fixSampleTime(String eventType, String sub, double fraction) {
    // The lock is released when getMonitoringData returns, so the fix itself runs under
    // MonitoringData's own lock only.
    MonitoringData data = getMonitoringData();

    if (data != null) {
      data.fixEventTime(eventType, sub, fraction);
    }
  }

  public void addSeries(SeriesKey key, List<String> times, List<String> values) {
    // Fix missing samples
    MonitoringData data = getMonitoringData();
    // Inserts empty rows for times that fall between existing run-time rows and fills the key's
    // series with the values matched to those times.
    data.updateSeries(key, times, values);
  }

}
