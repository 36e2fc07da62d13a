package com.nornetec.flamenco.ui.main.fragment.devicelist;

/**
 * Tells the device list's rows whether a device may be added to or removed from the selection.
 */
public interface DeviceListSelectionProvider {

    boolean isAddingDeviceEnabled();

    boolean isRemovingDeviceEnabled();
}
