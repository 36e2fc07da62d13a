/*
 * Holds monitoring data from a native workload: named events with millisecond timestamps and loop
 * numbers, and samples that carry a timestamp with optional fps and draw-call values. Both lists
 * are mutable and are filled through the references their getters return. Each projection method
 * returns one entry per sample in list order, so index i in the time, fps and draw-call lists
 * refers to the same sample. Times stay in absolute milliseconds until a caller asks for them in
 * another unit or relative to a reference time.
 */
package com.nornetec.flamenco.model.result;

import com.nornetec.arielle.util.DTimeUnit;
import com.nornetec.flamenco.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NativeWorkloadResultMonitoringData {

    private final List<Event> events = new ArrayList<>();
    private final List<Sample> samples = new ArrayList<>();

    public List<Event> getEvents() {
        return events;
    }

    public List<Sample> getSamples() {
        return samples;
    }

    public List<Double> getAbsoluteTimes(TimeUnit targetUnit) {
        List<Double> absoluteTimes = new ArrayList<>();
        for (Sample sample : samples) {
            // TimeUnit.convert truncates to a whole long before the value is widened to double;
            // for example, 1999 ms in SECONDS gives 1.0.
            absoluteTimes.add((double) targetUnit.convert(sample.absTimeMs, TimeUnit.MILLISECONDS));
        }
        return absoluteTimes;
    }

    public List<Double> getRelativeTimes(long relativeToAbsTime, DTimeUnit targetUnit) {
        List<Double> relativeTimes = new ArrayList<>();
        for (Sample sample : samples) {

            // A sample taken before the reference time keeps its absolute value rather than a
            // negative offset: with reference 5000 and sample 3000 the value used is 3000, not
            // -2000.
            double relativeTimeMs = (double) (sample.absTimeMs - relativeToAbsTime);
            if (relativeTimeMs < 0) {
                relativeTimeMs = sample.absTimeMs;
            }

            relativeTimes.add(targetUnit.convert(relativeTimeMs, DTimeUnit.MILLISECONDS));
        }
        return relativeTimes;
    }

    public List<Double> getFpsSamples() {
        List<Double> fpsSamples = new ArrayList<>();
        for (Sample sample : samples) {
            // The fps values are boxed Doubles, so this list may hold nulls for samples without
            // fps.
            fpsSamples.add(sample.fps);
        }
        return fpsSamples;
    }

    public List<Double> getDrawCallsSamples() {
        List<Double> drawCallsSamples = new ArrayList<>();
        for (Sample sample : samples) {
            drawCallsSamples.add(sample.drawCalls);
        }
        return drawCallsSamples;
    }

    public boolean hasFpsSamples() {
        List<Double> fpsSamples = getFpsSamples();
        // Passes JavaUtil.any a not-null test, so the result depends only on samples whose fps is
        // set; an empty sample list gives false.
        return fpsSamples.size() > 0 && JavaUtil.any(fpsSamples, s -> s != null);
    }

    public boolean hasDrawCallsSamples() {
        List<Double> drawCallsSamples = getDrawCallsSamples();
        return drawCallsSamples.size() > 0 && JavaUtil.any(drawCallsSamples, s -> s != null);
    }

    public static class Event implements Comparable<Event> {

        /**
         * Names of the events that mark the start and end of loading and of the test run.
         * compareTo orders names without regard to case.
         */
        public static final String START_LOADING = "WorkloadLoadingStarted";
        public static final String END_LOADING = "WorkloadLoadingEnded";
        public static final String START_WORKLOAD = "WorkloadTestStarted";
        public static final String END_WORKLOAD = "WorkloadTestEnded";

        public final String name;
        public final long absTimestampMs;
        public final int loop;

        public Event(String name, long absTimestampMs, int loop) {
            this.name = name;
            this.absTimestampMs = absTimestampMs;
            this.loop = loop;
        }

        /**
         * Returns a long, so the conversion truncates; 1500 ms in SECONDS gives 1.
         */
        public long getAbsTimestamp(TimeUnit targetUnit) {
            return targetUnit.convert(absTimestampMs, TimeUnit.MILLISECONDS);
        }

        /**
         * Uses the same rule as getRelativeTimes: a timestamp before the reference time is
         * returned as its absolute value rather than as a negative offset.
         */
        public double getRelativeTimestamp(long relativeToAbsTime, DTimeUnit targetUnit) {
            double relativeTimeMs = (double) (absTimestampMs - relativeToAbsTime);
            if (relativeTimeMs < 0) {
                relativeTimeMs = absTimestampMs;
            }
            return targetUnit.convert(relativeTimeMs, DTimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Event event) {
            // Events sort by loop, then by timestamp, then by name ignoring case. At the same loop
            // and millisecond, WorkloadLoadingEnded therefore sorts before WorkloadLoadingStarted,
            // because E comes before S.
            int loopCompare = Integer.compare(this.loop, event.loop);
            if (loopCompare == 0) {
                int timestampCompare = Long.compare(this.absTimestampMs, event.absTimestampMs);
                if (timestampCompare == 0) {
                    return this.name.compareToIgnoreCase(event.name);
                }
                return timestampCompare;
            }
            return loopCompare;
        }

    }

    public static class Sample implements Comparable<Sample> {

        public final int loop;
        public final long absTimeMs;
        public final Double fps;
        public final Double drawCalls;

        public Sample(int loop, long absTimeMs, Double fps, Double drawCalls) {
            this.loop = loop;
            this.absTimeMs = absTimeMs;
            this.fps = fps;
            this.drawCalls = drawCalls;
        }

        @Override
        public int compareTo(Sample sample) {
            // Samples are ordered by timestamp alone. The loop number is ignored, so samples from
            // different loops with the same timestamp compare as equal.
            return Long.compare(this.absTimeMs, sample.absTimeMs);
        }
    }
}
