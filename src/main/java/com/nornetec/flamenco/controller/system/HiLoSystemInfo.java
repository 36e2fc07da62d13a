/*
 * Extends SystemInfo with a high and a low SystemInfo that callers set and read. HiloCollector
 * keeps a running count, sum, highest and lowest over numeric samples fed through collect. Callers
 * add samples first and then read the average, the extremes or their rounded forms; nothing resets
 * it, so each collector covers one series.
 */
package com.nornetec.flamenco.controller.system;

import com.nornetec.arielle.model.systeminfo.SystemInfo;

/**
 * Container for a pair of SystemInfo objects - one having the lowest values of each metric, the other one having the
 * highest values.
 */
public class HiLoSystemInfo extends SystemInfo {

    private SystemInfo high;
    private SystemInfo low;

    public SystemInfo getHigh() {
        return high;
    }

    public SystemInfo getLow() {
        return low;
    }

    public void setHigh(SystemInfo high) {
        this.high = high;
    }

    public void setLow(SystemInfo low) {
        this.low = low;
    }

    public static class HiloCollector {

        long count;
        double sum;
        /**
         * Both start at the opposite extreme, so the first collected value replaces them. With no
         * samples, the getters return these sentinels, so callers should check hasItems first.
         */
        private double highestValue = -Double.MAX_VALUE;
        private double lowestValue = Double.MAX_VALUE;

        public void collect(Number value) {
            sum += value.doubleValue();
            highestValue = Math.max(highestValue, value.doubleValue());
            lowestValue = Math.min(lowestValue, value.doubleValue());
            count++;
        }

        /**
         * An empty collector yields NaN, which getRoundedAverage turns into 0 through Math.round.
         * For example, samples 3 and 4 give 3.5, which rounds to 4.
         */
        public double getAverage() {
            if (count == 0) {
                return Double.NaN;
            } else {
                return sum / count;
            }
        }

        public long getRoundedAverage() {
            return Math.round(getAverage());
        }

        public long getCount() {
            return count;
        }

        public boolean hasItems() {
            return getCount() > 0;
        }

        public double getHighestValue() {
            return highestValue;
        }

        public double getLowestValue() {
            return lowestValue;
        }

        public long getRoundedHighestValue() {
            return Math.round(getHighestValue());
        }

        public long getRoundedLowestValue() {
            return Math.round(getLowestValue());
        }
    }

}
