package com.nornetec.arielle.monitoring;

public enum SamplingInfoTypeEnum {
    UNKNOWN,
    /** Sampled at a fixed interval, given in milliseconds. */
    INTERVAL
}
