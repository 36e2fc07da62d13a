package com.nornetec.arielle.monitoring;

/**
 * Workload life-cycle events written into the EVENTS series. The name is the first field of an
 * event's text, see {@link Event}.
 */
public enum BenchmarkEventType {
    UNKNOWN("UNKNOWN"),
    BEGIN_WORKLOAD_INIT("BEGIN_WORKLOAD_INIT"),
    BEGIN_WORKLOAD_WORK("BEGIN_WORKLOAD_WORK"),
    END_WORKLOAD_WORK("END_WORKLOAD_WORK"),
    END_WORKLOAD_DEINIT("END_WORKLOAD_DEINIT");

    private final String name;

    BenchmarkEventType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown names give UNKNOWN, so monitoring data from other versions still parses.
     */
    public static BenchmarkEventType getByName(String name) {
        for (BenchmarkEventType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
