/*
 * Jackson can map the JSON osType only to ANDROID, the sole constant.
 */
package com.nornetec.arielle.model.device;

public enum DeviceOsType {
    ANDROID
}
