/*
 * Immutable holder for one core's readings: the constructor stores thread count, clock frequency,
 * clock multiplier and temperature as ints, and each getter returns its field unchanged. There is
 * no no-argument constructor, so an empty processor carries an empty core list rather than a
 * default core.
 */
package com.nornetec.arielle.model.si;

/**
 * One core of a processor in CPUID info.
 */
public class CoreXmlModel {
    private final int threadCount;
    private final int coreClockFrequency;
    private final int coreClockMultiplier;
    private final int coreTemperature;

    public CoreXmlModel(int threadCount, int coreClockFrequency, int coreClockMultiplier, int coreTemperature) {
        this.threadCount = threadCount;
        this.coreClockFrequency = coreClockFrequency;
        this.coreClockMultiplier = coreClockMultiplier;
        this.coreTemperature = coreTemperature;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getCoreClockFrequency() {
        return coreClockFrequency;
    }

    public int getCoreClockMultiplier() {
        return coreClockMultiplier;
    }

    public int getCoreTemperature() {
        return coreTemperature;
    }
}
