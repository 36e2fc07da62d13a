package com.nornetec.arielle.monitoring;

/**
 * How the samples of a series were derived. RAW series hold the values as sampled; the others
 * hold one aggregate per buffered block of samples.
 */
public enum DataVariant {
    RAW,
    AVERAGE,
    HIGH,
    LOW
}
