/*
 * Immutable holder for one graphics card's readings: names, memory size, process size, current and
 * default clocks for GPU, memory and shader, driver version and date, and multi-GPU status. All
 * values are stored as given strings, so any numeric comparison, such as current clock against
 * default, needs parsing by the caller. GpuzInfoXmlModel keeps a list of these and falls back to
 * the no-argument instance.
 */
package com.nornetec.arielle.model.si;

/**
 * One graphics card in GPU-Z info; all kept as text, clocks in MHz and memory in MB.
 */
public class GpuXmlModel {
    private final String cardName;
    private final String gpuName;
    private final String vendorName;
    /**
     * Text in MB, not a number.
     */
    private final String memSize;
    private final String processSize;
    private final String clockGpu;
    /**
     * Each clock is paired with a default-clock field; the two are independent strings and are
     * never compared here.
     */
    private final String clockGpuDefault;
    private final String clockMem;
    private final String clockMemDefault;
    private final String clockShader;
    private final String clockShaderDefault;
    private final String driverVer;
    private final String driverDate;
    private final String multiGpuStatus;

    /**
     * All fourteen fields become empty strings. GpuzInfoXmlModel.getFirstGpu returns a new one of
     * these on every call when no card is listed.
     */
    public GpuXmlModel() {
        this("", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Fourteen String parameters are matched by position, so a swapped pair compiles silently.
     */
    public GpuXmlModel(String cardName, String gpuName, String vendorName, String memSize, String processSize, String clockGpu, String clockGpuDefault, String clockMem, String clockMemDefault, String clockShader, String clockShaderDefault, String driverVer, String driverDate, String multiGpuStatus) {
        this.cardName = cardName;
        this.gpuName = gpuName;
        this.vendorName = vendorName;
        this.memSize = memSize;
        this.processSize = processSize;
        this.clockGpu = clockGpu;
        this.clockGpuDefault = clockGpuDefault;
        this.clockMem = clockMem;
        this.clockMemDefault = clockMemDefault;
        this.clockShader = clockShader;
        this.clockShaderDefault = clockShaderDefault;
        this.driverVer = driverVer;
        this.driverDate = driverDate;
        this.multiGpuStatus = multiGpuStatus;
    }

    public String getCardName() {
        return cardName;
    }

    public String getGpuName() {
        return gpuName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getMemSize() {
        return memSize;
    }

    public String getProcessSize() {
        return processSize;
    }

    public String getClockGpu() {
        return clockGpu;
    }

    public String getClockGpuDefault() {
        return clockGpuDefault;
    }

    public String getClockMem() {
        return clockMem;
    }

    public String getClockMemDefault() {
        return clockMemDefault;
    }

    public String getClockShader() {
        return clockShader;
    }

    public String getClockShaderDefault() {
        return clockShaderDefault;
    }

    public String getDriverVer() {
        return driverVer;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public String getMultiGpuStatus() {
        return multiGpuStatus;
    }
}
