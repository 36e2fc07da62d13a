/*
 * Immutable holder for BIOS, mainboard, north bridge and system product strings. It stores each
 * value as given and parses nothing, so a BIOS date stays in whatever text form it arrived in.
 */
package com.nornetec.arielle.model.si;

/**
 * BIOS and mainboard in CPUID info; all kept as text.
 */
public class CpuIdMotherboardXmlModel {
    private final String biosVendor;
    private final String biosVersion;
    private final String biosDate;
    private final String mainboardVendor;
    private final String mainboardModel;
    private final String northBridgeVendor;
    private final String northBridgeModel;
    private final String systemProductName;

    /**
     * All eight fields become empty strings, never null. CpuIdInfoXmlModel's no-argument
     * constructor uses this as its default motherboard part.
     */
    public CpuIdMotherboardXmlModel() {
        this("", "", "", "", "", "", "", "");
    }

    /**
     * Eight adjacent String parameters are matched by position only, so swapping two of them still
     * compiles and silently mislabels the values.
     */
    public CpuIdMotherboardXmlModel(String biosVendor, String biosVersion, String biosDate, String mainboardVendor, String mainboardModel, String northBridgeVendor, String northBridgeModel, String systemProductName) {
        this.biosVendor = biosVendor;
        this.biosVersion = biosVersion;
        this.biosDate = biosDate;
        this.mainboardVendor = mainboardVendor;
        this.mainboardModel = mainboardModel;
        this.northBridgeVendor = northBridgeVendor;
        this.northBridgeModel = northBridgeModel;
        this.systemProductName = systemProductName;
    }

    public String getBiosVendor() {
        return biosVendor;
    }

    public String getBiosVersion() {
        return biosVersion;
    }

    public String getBiosDate() {
        return biosDate;
    }

    public String getMainboardVendor() {
        return mainboardVendor;
    }

    public String getMainboardModel() {
        return mainboardModel;
    }

    public String getNorthBridgeVendor() {
        return northBridgeVendor;
    }

    public String getNorthBridgeModel() {
        return northBridgeModel;
    }

    public String getSystemProductName() {
        return systemProductName;
    }
}
