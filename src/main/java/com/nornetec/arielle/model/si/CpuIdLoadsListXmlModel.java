/*
 * Holds a maximum frequency kept as text and a list of per-thread load readings, both fixed at
 * construction.
 */
package com.nornetec.arielle.model.si;

import com.google.common.collect.ImmutableList;

/**
 * Load readings in CPUID info.
 */
public class CpuIdLoadsListXmlModel {
    private final String maxFreq;
    private final ImmutableList<CpuIdLoadXmlModel> loads;

    /**
     * Empty default: an empty frequency string and no readings, never null.
     */
    public CpuIdLoadsListXmlModel() {
        this("", ImmutableList.<CpuIdLoadXmlModel>of());
    }

    public CpuIdLoadsListXmlModel(String maxFreq, ImmutableList<CpuIdLoadXmlModel> loads) {
        this.maxFreq = maxFreq;
        this.loads = loads;
    }

    public String getMaxFreq() {
        return maxFreq;
    }

    public ImmutableList<CpuIdLoadXmlModel> getLoads() {
        return loads;
    }
}
