package com.nornetec.arielle.model.types;

/**
 * An OpenCL workload set run on one OpenCL device, named "&lt;name base&gt;_&lt;device id&gt;".
 * Equal when the set and the device are.
 */
public final class WorkloadSetTypeOpenClDeviceId implements WorkloadSetType {

    private final WorkloadSetTypeOpenClOff openClOff;
    private final int deviceId;

    private WorkloadSetTypeOpenClDeviceId(WorkloadSetTypeOpenClOff openClOff, int deviceId) {
        this.openClOff = openClOff;
        this.deviceId = deviceId;
    }

    public static WorkloadSetTypeOpenClDeviceId makeWorkloadSetTypeOpenCl(WorkloadSetTypeOpenClOff openClOff, int deviceId) {
        return new WorkloadSetTypeOpenClDeviceId(openClOff, deviceId);
    }

    /**
     * @throws NumberFormatException if the text is not a whole number
     */
    public static int convertDeviceIdFromXml(String deviceId) {
        return Integer.parseInt(deviceId);
    }

    @Override
    public String getName() {
        return openClOff.getNameBase() + "_" + deviceId;
    }

    @Override
    public String getUiName() {
        return openClOff.getUiName();
    }

    @Override
    public Preset getPreset() {
        return openClOff.getPreset();
    }

    @Override
    public boolean isDemo() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkloadSetTypeOpenClDeviceId that = (WorkloadSetTypeOpenClDeviceId) o;
        return deviceId == that.deviceId && openClOff == that.openClOff;
    }

    @Override
    public int hashCode() {
        return 31 * openClOff.hashCode() + deviceId;
    }
}
