package com.nornetec.flamenco.model.json;

import com.nornetec.sereia.model.DeviceType;

/**
 * What a device header shows: the device's id, name, image and type.
 */
public interface BaseDeviceJson {

    int getId();

    String getName();

    String getImageUrl();

    DeviceType getType();
}
