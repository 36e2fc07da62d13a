/*
 * Plain holder of the data for one CPU, filled field by field through setters. The only logic is
 * setCoreFrequency, which writes one core's frequency into the array given to
 * setCoreFrequenciesHz. That array must therefore be set, at the core count, before single cores
 * are filled in. Strings stay null and numbers 0 until set.
 */
package com.nornetec.arielle.model.systeminfo;

/**
 * One CPU. Mobile data fills the model, frequencies (kHz values from cpufreq, kept in the *Hz
 * fields) and load; PC results fill the name, clocks in MHz and core counts.
 */
public class CpuData {
    private String name;
    private String model;
    private String subModel;
    private String architecture;
    private String revision;
    private int manufacturingProcessNm;
    /**
     * Two separate maximum-frequency fields and a third unsuffixed one; each is set and read only
     * through its own accessors, with no conversion between them.
     */
    private int maxClockFrequencyHz;
    private int maximumFrequencyHz;
    private int minimumFrequencyHz;
    private int maxClockFrequency;
    private int stockClockFrequency;
    private int physicalCoreCount;
    private int logicalCoreCount;
    /**
     * Starts as an empty array, so until setCoreFrequenciesHz gives a sized one every
     * setCoreFrequency call is dropped.
     */
    private int[] coreFrequenciesHz = new int[0];
    /**
     * Stored as given; nothing here derives it from coreFrequenciesHz.
     */
    private double avgOfCoreFrequenciesMhz;
    /**
     * Kept as a long, though the setter accepts any value without range checks.
     */
    private long loadPercentage;
    private String scalingGovernor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubModel() {
        return subModel;
    }

    public void setSubModel(String subModel) {
        this.subModel = subModel;
    }

    public String getArchitecture() {
        return architecture;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public int getManufacturingProcessNm() {
        return manufacturingProcessNm;
    }

    public void setManufacturingProcessNm(int manufacturingProcessNm) {
        this.manufacturingProcessNm = manufacturingProcessNm;
    }

    public int getMaxClockFrequencyHz() {
        return maxClockFrequencyHz;
    }

    public void setMaxClockFrequencyHz(int maxClockFrequencyHz) {
        this.maxClockFrequencyHz = maxClockFrequencyHz;
    }

    public int getMaximumFrequencyHz() {
        return maximumFrequencyHz;
    }

    public void setMaximumFrequencyHz(int maximumFrequencyHz) {
        this.maximumFrequencyHz = maximumFrequencyHz;
    }

    public int getMinimumFrequencyHz() {
        return minimumFrequencyHz;
    }

    public void setMinimumFrequencyHz(int minimumFrequencyHz) {
        this.minimumFrequencyHz = minimumFrequencyHz;
    }

    public int getMaxClockFrequency() {
        return maxClockFrequency;
    }

    public void setMaxClockFrequency(int maxClockFrequency) {
        this.maxClockFrequency = maxClockFrequency;
    }

    public int getStockClockFrequency() {
        return stockClockFrequency;
    }

    public void setStockClockFrequency(int stockClockFrequency) {
        this.stockClockFrequency = stockClockFrequency;
    }

    public int getPhysicalCoreCount() {
        return physicalCoreCount;
    }

    public void setPhysicalCoreCount(int physicalCoreCount) {
        this.physicalCoreCount = physicalCoreCount;
    }

    public int getLogicalCoreCount() {
        return logicalCoreCount;
    }

    public void setLogicalCoreCount(int logicalCoreCount) {
        this.logicalCoreCount = logicalCoreCount;
    }

    public int[] getCoreFrequenciesHz() {
        // Returns the stored array itself, so later setCoreFrequency calls show through it.
        return coreFrequenciesHz;
    }

    public void setCoreFrequenciesHz(int[] coreFrequenciesHz) {
        // The array is kept as given, not copied; setCoreFrequency then writes into the caller's
        // array, and a null array makes setCoreFrequency throw.
        this.coreFrequenciesHz = coreFrequenciesHz;
    }

    public double getAvgOfCoreFrequenciesMhz() {
        return avgOfCoreFrequenciesMhz;
    }

    public void setAvgOfCoreFrequenciesMhz(double avgOfCoreFrequenciesMhz) {
        this.avgOfCoreFrequenciesMhz = avgOfCoreFrequenciesMhz;
    }

    public long getLoadPercentage() {
        return loadPercentage;
    }

    public void setLoadPercentage(long loadPercentage) {
        this.loadPercentage = loadPercentage;
    }

    public String getScalingGovernor() {
        return scalingGovernor;
    }

    public void setScalingGovernor(String scalingGovernor) {
        this.scalingGovernor = scalingGovernor;
    }

    /**
     * Indexes past the core array set by setCoreFrequenciesHz are ignored.
     */
    public void setCoreFrequency(int index, int frequency) {
        // Only the upper bound is checked: with 4 cores, index 3 is written and index 4 is
        // dropped, while a negative index throws ArrayIndexOutOfBoundsException.
        if (index < coreFrequenciesHz.length) {
            coreFrequenciesHz[index] = frequency;
        }
    }
}
