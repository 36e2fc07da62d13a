package com.nornetec.arielle.model.types;

/**
 * OpenCL workload sets run with OpenCL off. The same set run on an OpenCL device is named
 * "&lt;name base&gt;_&lt;device id&gt;" (see WorkloadSetTypeOpenClDeviceId). The product data of
 * this tree defines no OpenCL workload set, so there are no constants.
 */
public enum WorkloadSetTypeOpenClOff implements WorkloadSetType {
    ;

    private final String nameBase;
    private final String uiName;
    private final Preset preset;

    WorkloadSetTypeOpenClOff(String nameBase, String uiName, Preset preset) {
        this.nameBase = nameBase;
        this.uiName = uiName;
        this.preset = preset;
    }

    public String getNameBase() {
        return nameBase;
    }

    @Override
    public String getName() {
        return nameBase;
    }

    @Override
    public String getUiName() {
        return uiName;
    }

    @Override
    public Preset getPreset() {
        return preset;
    }

    @Override
    public boolean isDemo() {
        return false;
    }
}
