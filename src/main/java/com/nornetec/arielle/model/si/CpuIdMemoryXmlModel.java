/*
 * Immutable holder for memory clock and timing readings (CAS latency, RAS-to-CAS delay, RAS
 * precharge, tRAS, command rate), all stored as strings exactly as given. Any arithmetic on them
 * needs parsing by the caller.
 */
package com.nornetec.arielle.model.si;

/**
 * Memory clock and timings in CPUID info; all kept as text.
 */
public class CpuIdMemoryXmlModel {
    private final String clockFrequency;
    private final String casLatency;
    private final String rasToCasDelay;
    private final String rasPrecharge;
    private final String tras;
    private final String commandRate;

    /**
     * Every field becomes the empty string rather than null, which lets CpuIdInfoXmlModel use this
     * as its default memory part.
     */
    public CpuIdMemoryXmlModel() {
        this("", "", "", "", "", "");
    }

    public CpuIdMemoryXmlModel(String clockFrequency, String casLatency, String rasToCasDelay, String rasPrecharge, String tras, String commandRate) {
        this.clockFrequency = clockFrequency;
        this.casLatency = casLatency;
        this.rasToCasDelay = rasToCasDelay;
        this.rasPrecharge = rasPrecharge;
        this.tras = tras;
        this.commandRate = commandRate;
    }

    public String getClockFrequency() {
        return clockFrequency;
    }

    public String getCasLatency() {
        return casLatency;
    }

    public String getRasToCasDelay() {
        return rasToCasDelay;
    }

    public String getRasPrecharge() {
        return rasPrecharge;
    }

    public String getTras() {
        return tras;
    }

    public String getCommandRate() {
        return commandRate;
    }
}
