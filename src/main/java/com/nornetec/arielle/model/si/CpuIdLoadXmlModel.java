package com.nornetec.arielle.model.si;

/**
 * Load reading of one thread in CPUID info; kept as text.
 */
public class CpuIdLoadXmlModel {
    private final String threadCount;
    private final String highestFreq;

    public CpuIdLoadXmlModel(String threadCount, String highestFreq) {
        this.threadCount = threadCount;
        this.highestFreq = highestFreq;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public String getHighestFreq() {
        return highestFreq;
    }
}
