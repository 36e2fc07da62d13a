/*
 * Immutable holder for one processor package: the identification and feature fields are mostly
 * text, while the core count, thread count and stock clock are ints. It also holds a list of
 * per-core readings. CpuIdInfoXmlModel sums coreCount and threadCount over all packages, and its
 * getFirstProcessor falls back to the no-argument instance of this class.
 */
package com.nornetec.arielle.model.si;

import com.google.common.collect.ImmutableList;

/**
 * One processor package in CPUID info. Clock frequencies are in MHz.
 */
public class CpuIdProcessorXmlModel {
    /**
     * Added up by CpuIdInfoXmlModel.getPhysicalCoreCount. It is set independently of the size of
     * the cores list.
     */
    private final int coreCount;
    /**
     * Added up by CpuIdInfoXmlModel.getLogicalCoreCount.
     */
    private final int threadCount;
    private final String processorName;
    private final String processorFamily;
    private final String processorExtendedFamily;
    private final String processorModel;
    private final String processorExtendedModel;
    private final String processorSteppingId;
    private final String processorCodeName;
    private final String processorPackage;
    private final String processorSpecification;
    private final String maxCacheLevel;
    private final String voltageId;
    /**
     * An int in MHz, unlike the text fields around it, so it can be compared numerically without
     * parsing.
     */
    private final int stockClockFrequency;
    private final String manufacturingProcess;
    /**
     * Kept as text rather than a boolean, so callers must compare the string themselves. The same
     * holds for hyperThreadingEnabled.
     */
    private final String virtualTechnologyEnabled;
    private final String hyperThreadingEnabled;
    private final String processorInstructionSets;
    /**
     * Per-core readings. An empty list is allowed and is what the default instance holds.
     */
    private final ImmutableList<CoreXmlModel> cores;

    /**
     * Zero counts and clock, empty strings and no cores. This is what
     * CpuIdInfoXmlModel.getFirstProcessor returns when no package is listed, so its counts
     * contribute nothing to any total.
     */
    public CpuIdProcessorXmlModel() {
        this(0, 0, "", "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", ImmutableList.<CoreXmlModel>of());
    }

    /**
     * Nineteen positional parameters, most of them adjacent Strings, so argument order must follow
     * the field order exactly. A swap compiles but mislabels the values.
     */
    public CpuIdProcessorXmlModel(int coreCount, int threadCount, String processorName, String processorFamily, String processorExtendedFamily, String processorModel, String processorExtendedModel, String processorSteppingId, String processorCodeName, String processorPackage, String processorSpecification, String maxCacheLevel, String voltageId, int stockClockFrequency, String manufacturingProcess, String virtualTechnologyEnabled, String hyperThreadingEnabled, String processorInstructionSets, ImmutableList<CoreXmlModel> cores) {
        this.coreCount = coreCount;
        this.threadCount = threadCount;
        this.processorName = processorName;
        this.processorFamily = processorFamily;
        this.processorExtendedFamily = processorExtendedFamily;
        this.processorModel = processorModel;
        this.processorExtendedModel = processorExtendedModel;
        this.processorSteppingId = processorSteppingId;
        this.processorCodeName = processorCodeName;
        this.processorPackage = processorPackage;
        this.processorSpecification = processorSpecification;
        this.maxCacheLevel = maxCacheLevel;
        this.voltageId = voltageId;
        this.stockClockFrequency = stockClockFrequency;
        this.manufacturingProcess = manufacturingProcess;
        this.virtualTechnologyEnabled = virtualTechnologyEnabled;
        this.hyperThreadingEnabled = hyperThreadingEnabled;
        this.processorInstructionSets = processorInstructionSets;
        this.cores = cores;
    }

    public int getCoreCount() {
        return coreCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getProcessorName() {
        return processorName;
    }

    public String getProcessorFamily() {
        return processorFamily;
    }

    public String getProcessorExtendedFamily() {
        return processorExtendedFamily;
    }

    public String getProcessorModel() {
        return processorModel;
    }

    public String getProcessorExtendedModel() {
        return processorExtendedModel;
    }

    public String getProcessorSteppingId() {
        return processorSteppingId;
    }

    public String getProcessorCodeName() {
        return processorCodeName;
    }

    public String getProcessorPackage() {
        return processorPackage;
    }

    public String getProcessorSpecification() {
        return processorSpecification;
    }

    public String getMaxCacheLevel() {
        return maxCacheLevel;
    }

    public String getVoltageId() {
        return voltageId;
    }

    public int getStockClockFrequency() {
        return stockClockFrequency;
    }

    public String getManufacturingProcess() {
        return manufacturingProcess;
    }

    public String getVirtualTechnologyEnabled() {
        return virtualTechnologyEnabled;
    }

    public String getHyperThreadingEnabled() {
        return hyperThreadingEnabled;
    }

    public String getProcessorInstructionSets() {
        return processorInstructionSets;
    }

    public ImmutableList<CoreXmlModel> getCores() {
        return cores;
    }
}
