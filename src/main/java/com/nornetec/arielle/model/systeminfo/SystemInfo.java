/*
 * Gathers one device snapshot from parts that collectors fill in. Lists and core counts come
 * through setters, while memory, battery and power source have no setters and are filled by
 * changing the objects their getters return. A new instance has empty lists and empty part
 * objects, and it stays invalid until updateTimestamps stamps it. accumulate copies state from the
 * previous snapshot into this one.
 */
package com.nornetec.arielle.model.systeminfo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A snapshot of the device: hardware, software, battery and temperatures. The timestamps tell when
 * it was last collected; an instance that never was is not valid.
 */
public class SystemInfo {
    /**
     * Wall-clock time of the last updateTimestamps call; zero marks a snapshot never collected.
     */
    private long utcTimestampMs;
    /**
     * A System.nanoTime reading, comparable only with other readings in the same JVM.
     */
    private long relativeTimestampNs;
    /**
     * Lists start empty, so an unfilled snapshot gives empty lists rather than null.
     */
    private ImmutableList<CpuData> cpus = ImmutableList.of();
    private ImmutableList<GpuData> gpus = ImmutableList.of();
    private MemoryData memory = new MemoryData();
    private BatteryData battery = new BatteryData();
    private PowerSource powerSource = new PowerSource();
    private SoftwareData software = new SoftwareData();
    private ImmutableList<ThermalData> thermalData = ImmutableList.of();
    private int cpuLogicalCoreCount;
    private int cpuPhysicalCoreCount;

    /**
     * A fresh instance each call, since callers change what they get.
     */
    public static SystemInfo getInvalidInstance() {
        return new SystemInfo();
    }

    /**
     * Kept out of JSON, because Jackson would otherwise write it as a derived property.
     */
    @JsonIgnore
    public boolean isValid() {
        return utcTimestampMs != 0;
    }

    public void updateTimestamps() {
        utcTimestampMs = System.currentTimeMillis();
        relativeTimestampNs = System.nanoTime();
    }

    /**
     * Takes over what must outlive a single snapshot from the previous one: the most plugged power
     * source seen.
     */
    public void accumulate(SystemInfo previous) {
        // Only the maximum detected type is carried over; every other field keeps this snapshot's
        // values.
        powerSource.setMaxDetectedType(previous.getPowerSource().getMaxDetectedType());
    }

    public long getUtcTimestampMs() {
        return utcTimestampMs;
    }

    public long getRelativeTimestampNs() {
        return relativeTimestampNs;
    }

    public ImmutableList<CpuData> getCpus() {
        return cpus;
    }

    public void setCpus(ImmutableList<CpuData> cpus) {
        this.cpus = cpus;
    }

    public ImmutableList<GpuData> getGpus() {
        return gpus;
    }

    public void setGpus(ImmutableList<GpuData> gpus) {
        this.gpus = gpus;
    }

    public MemoryData getMemory() {
        return memory;
    }

    public BatteryData getBattery() {
        return battery;
    }

    public PowerSource getPowerSource() {
        return powerSource;
    }

    public SoftwareData getSoftware() {
        return software;
    }

    public void setSoftware(SoftwareData software) {
        this.software = software;
    }

    public ImmutableList<ThermalData> getThermalData() {
        return thermalData;
    }

    /**
     * Copied, unlike in setCpus and setGpus, so later changes to the caller's list do not show
     * here; a null element throws.
     */
    public void setThermalData(List<ThermalData> thermalData) {
        this.thermalData = ImmutableList.copyOf(thermalData);
    }

    public int getCpuLogicalCoreCount() {
        return cpuLogicalCoreCount;
    }

    public void setCpuLogicalCoreCount(int cpuLogicalCoreCount) {
        this.cpuLogicalCoreCount = cpuLogicalCoreCount;
    }

    public int getCpuPhysicalCoreCount() {
        return cpuPhysicalCoreCount;
    }

    public void setCpuPhysicalCoreCount(int cpuPhysicalCoreCount) {
        this.cpuPhysicalCoreCount = cpuPhysicalCoreCount;
    }
}
