package com.nornetec.arielle.model.types;

/**
 * The type of a workload set: a group of workloads run together, such as one graphics test of a
 * benchmark test. The built-in types are the WorkloadSetTypeEnum constants; an OpenCL set run on
 * one device is a WorkloadSetTypeOpenClDeviceId.
 */
public interface WorkloadSetType {

    /**
     * The set's name in result files and run settings.
     */
    String getName();

    String getUiName();

    Preset getPreset();

    boolean isDemo();
}
