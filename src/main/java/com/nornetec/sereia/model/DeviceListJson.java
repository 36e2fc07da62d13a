/*
 * Pairs a metadata object with a device list for JSON, and unknown properties are ignored when
 * reading. The no-argument constructor starts both out non-null and empty. The copy constructor
 * gives the copy its own list, so adding or removing devices in one list leaves the other list as
 * it was.
 */
package com.nornetec.sereia.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.flamenco.model.json.DeviceListMetadata;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceListJson {

    private DeviceListMetadata deviceListMetadata;
    private List<DeviceJson> devices;

    public DeviceListJson() {
        deviceListMetadata = new DeviceListMetadata();
        devices = new ArrayList<>();
    }

    /**
     * Creates a copy with its own device list; the metadata and the devices themselves are shared.
     */
    public DeviceListJson(final DeviceListJson original) {
        this.deviceListMetadata = original.deviceListMetadata;
        this.devices = new ArrayList<>(original.devices);
    }

    /**
     * Scans in list order and returns the first device with the id, so if an id appears twice the
     * earlier device wins; returns null when no device has that id.
     */
    @JsonIgnore
    public DeviceJson getDevice(final int id) {
        for (DeviceJson topDevice : devices) {
            if (id == topDevice.getId()) {
                return topDevice;
            }
        }
        return null;
    }

    public DeviceListMetadata getDeviceListMetadata() {
        return deviceListMetadata;
    }

    public void setDeviceListMetadata(DeviceListMetadata deviceListMetadata) {
        this.deviceListMetadata = deviceListMetadata;
    }

    public List<DeviceJson> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceJson> devices) {
        this.devices = devices;
    }
}
