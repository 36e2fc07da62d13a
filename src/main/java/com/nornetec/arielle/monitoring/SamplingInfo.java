package com.nornetec.arielle.monitoring;

/**
 * How often a series is sampled. Its text form is part of series key names, see
 * {@link SeriesKeyUtil}.
 */
public class SamplingInfo {
    private static final String INTERVAL_SEPARATOR = "/";

    private final SamplingInfoTypeEnum type;
    private final int intervalMs;

    public SamplingInfo(SamplingInfoTypeEnum type) {
        this(type, 0);
    }

    public SamplingInfo(SamplingInfoTypeEnum type, int intervalMs) {
        this.type = type;
        this.intervalMs = intervalMs;
    }

    /**
     * Reads the text written by toString, e.g. "INTERVAL/1000" or "UNKNOWN"; returns null for
     * anything else.
     */
    static SamplingInfo parse(String text) {
        String[] parts = text.split(INTERVAL_SEPARATOR, -1);
        try {
            SamplingInfoTypeEnum type = SamplingInfoTypeEnum.valueOf(parts[0]);
            if (parts.length == 1) {
                return new SamplingInfo(type);
            }
            return parts.length == 2 ? new SamplingInfo(type, Integer.parseInt(parts[1])) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SamplingInfo that = (SamplingInfo) o;
        return intervalMs == that.intervalMs && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * (type != null ? type.hashCode() : 0) + intervalMs;
    }

    @Override
    public String toString() {
        return intervalMs == 0 ? type.name() : type.name() + INTERVAL_SEPARATOR + intervalMs;
    }
}
