/*
 * Top-level holder of a result's system info: version, operating system, storage devices, CPUID
 * part and GPU-Z part. EMPTY_INSTANCE is assembled from each part's empty default, and validity is
 * decided by identity with that shared instance, not by content.
 */
package com.nornetec.arielle.model.si;

import com.nornetec.arielle.model.Version;
import com.google.common.collect.ImmutableList;

/**
 * The system info (SI.xml) of a PC result.
 */
public class SystemInfoXmlModel {

    /**
     * Stands for a result without readable system info; it is the only invalid instance.
     */
    public static final SystemInfoXmlModel EMPTY_INSTANCE = new SystemInfoXmlModel(new Version(),
            new OperatingSystemInfoXmlModel(), ImmutableList.<StorageDeviceXmlModel>of(), new CpuIdInfoXmlModel(),
            new GpuzInfoXmlModel());

    private final Version version;
    private final OperatingSystemInfoXmlModel operatingSystemInfo;
    private final ImmutableList<StorageDeviceXmlModel> storageDevices;
    private final CpuIdInfoXmlModel cpuIdInfo;
    private final GpuzInfoXmlModel gpuZInfo;

    public SystemInfoXmlModel(Version version, OperatingSystemInfoXmlModel operatingSystemInfo,
            ImmutableList<StorageDeviceXmlModel> storageDevices, CpuIdInfoXmlModel cpuIdInfo, GpuzInfoXmlModel gpuZInfo) {
        this.version = version;
        this.operatingSystemInfo = operatingSystemInfo;
        this.storageDevices = storageDevices;
        this.cpuIdInfo = cpuIdInfo;
        this.gpuZInfo = gpuZInfo;
    }

    /**
     * Compares by reference. A separately built instance with the same empty parts still counts as
     * valid; only EMPTY_INSTANCE itself returns false.
     */
    public boolean isValid() {
        return this != EMPTY_INSTANCE;
    }

    public Version getVersion() {
        return version;
    }

    public OperatingSystemInfoXmlModel getOperatingSystemInfo() {
        return operatingSystemInfo;
    }

    public ImmutableList<StorageDeviceXmlModel> getStorageDevices() {
        return storageDevices;
    }

    /**
     * The first storage device, or an empty one when none is listed.
     */
    public StorageDeviceXmlModel getSystemDrive() {
        // The first listed device is taken as the system drive. With an empty list, a new device
        // with an empty name and size 0 is built on each call.
        return storageDevices.isEmpty() ? new StorageDeviceXmlModel("", 0L) : storageDevices.get(0);
    }

    public CpuIdInfoXmlModel getCpuIdInfo() {
        return cpuIdInfo;
    }

    public GpuzInfoXmlModel getGpuZInfo() {
        return gpuZInfo;
    }
}
