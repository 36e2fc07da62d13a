package com.nornetec.flamenco.model.comparison;

/**
 * What a score comparison sets side by side: several devices, or the OS versions of one device.
 */
public enum ScoreComparisonMode {
    COMPARE_DEVICES,
    COMPARE_OS_VERSIONS
}
