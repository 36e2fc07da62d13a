/*
 * An immutable description of the local device: brand, model, device name, manufacturer, CPU
 * model, a dimension and an OS version. Every field is final and only getters are exposed, so the
 * values are fixed at construction. The three shorter constructors all delegate to the
 * seven-argument one. A constructor without a cpuModel parameter stores "" there, and a
 * constructor without an osVersion parameter stores null there.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.flamenco.model.json.Dimension;

/**
 * Information about my device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MyDeviceInfo {

    private final String brand;
    private final String model;

    private final String device;
    private final String manufacturer;
    /**
     * Holds "" rather than null when a constructor without this parameter was used; a caller can
     * still pass null directly.
     */
    private final String cpuModel;
    private final Dimension dimension;

    /**
     * Holds null when a constructor without this parameter was used.
     */
    private final String osVersion;

    public MyDeviceInfo(String brand,
                        String model,
                        String device,
                        String manufacturer,
                        String cpuModel,
                        Dimension dimension,
                        String osVersion) {
        this.brand = brand;
        this.model = model;
        this.device = device;
        this.manufacturer = manufacturer;
        this.cpuModel = cpuModel;
        this.dimension = dimension;
        this.osVersion = osVersion;
    }

    public MyDeviceInfo(String brand,
                        String model,
                        String device,
                        String manufacturer,
                        Dimension dimension,
                        String osVersion) {
        // Keeps the OS version but stores "" as the CPU model.
        this(brand, model, device, manufacturer, "", dimension, osVersion);
    }

    public MyDeviceInfo(String brand,
                        String model,
                        String device,
                        String manufacturer,
                        String cpuModel,
                        Dimension dimension) {
        // Keeps the CPU model but stores a null OS version.
        this(brand, model, device, manufacturer, cpuModel, dimension, null);
    }

    public MyDeviceInfo(String brand,
                        String model,
                        String device,
                        String manufacturer,
                        Dimension dimension) {
        // Applies both defaults: "" as the CPU model and null as the OS version.
        this(brand, model, device, manufacturer, "", dimension, null);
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

    public Dimension getDimension() {
        return dimension;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getCpuModel() {
        return cpuModel;
    }
}
