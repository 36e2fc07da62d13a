/*
 * Immutable description of a device, built by Jackson from JSON through the annotated constructor,
 * where each parameter binds the JSON property of the same name. The fields are read only through
 * getters. There is no equals or hashCode, so two classifiers holding the same values are still
 * unequal objects.
 */
package com.nornetec.arielle.model.device;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the device is, as used to look it up: names from the build and the CPU as identified. The
 * CPU clock frequency is in kHz.
 */
public class DeviceClassifier {
    private final String brand;
    private final String model;
    private final String device;
    private final String manufacturer;
    private final String cpuModel;
    private final String cpuModel2;
    /**
     * The clock frequency is in kHz, so 2400000 means 2.4 GHz. Because it is a primitive int,
     * Jackson by default reads a missing value as 0, not null.
     */
    private final int cpuClockFrequency;
    /**
     * This is a primitive like the clock frequency, so by default a missing JSON value reads as
     * false.
     */
    private final boolean mdpiDevice;
    private final String hardware;
    private final String sku;
    private final String odmSku;
    private final String socModel;
    private final String socManufacturer;

    @JsonCreator
    public DeviceClassifier(@JsonProperty("brand") String brand,
            @JsonProperty("model") String model,
            @JsonProperty("device") String device,
            @JsonProperty("manufacturer") String manufacturer,
            @JsonProperty("cpuModel") String cpuModel,
            @JsonProperty("cpuModel2") String cpuModel2,
            @JsonProperty("cpuClockFrequency") int cpuClockFrequency,
            @JsonProperty("mdpiDevice") boolean mdpiDevice,
            @JsonProperty("hardware") String hardware,
            @JsonProperty("sku") String sku,
            @JsonProperty("odmSku") String odmSku,
            @JsonProperty("socModel") String socModel,
            @JsonProperty("socManufacturer") String socManufacturer) {
        this.brand = brand;
        this.model = model;
        this.device = device;
        this.manufacturer = manufacturer;
        this.cpuModel = cpuModel;
        this.cpuModel2 = cpuModel2;
        this.cpuClockFrequency = cpuClockFrequency;
        this.mdpiDevice = mdpiDevice;
        this.hardware = hardware;
        this.sku = sku;
        this.odmSku = odmSku;
        this.socModel = socModel;
        this.socManufacturer = socManufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getDevice() {
        return device;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getCpuModel2() {
        return cpuModel2;
    }

    public int getCpuClockFrequency() {
        return cpuClockFrequency;
    }

    public boolean isMdpiDevice() {
        return mdpiDevice;
    }

    public String getHardware() {
        return hardware;
    }

    public String getSku() {
        return sku;
    }

    public String getOdmSku() {
        return odmSku;
    }

    public String getSocModel() {
        return socModel;
    }

    public String getSocManufacturer() {
        return socManufacturer;
    }
}
