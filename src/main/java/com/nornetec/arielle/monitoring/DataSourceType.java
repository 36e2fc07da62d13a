package com.nornetec.arielle.monitoring;

/**
 * Where the samples of a series come from.
 */
public enum DataSourceType {
    UNKNOWN,
    /** Reported by the workload itself, e.g. frames per second. */
    BENCHMARK,
    /** Read through the CPUID library (CPU and battery). */
    CPU_ID,
    /** Read straight from /sys files, e.g. thermal zones. */
    SYSFS
}
