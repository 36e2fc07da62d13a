/*
 * The fixed set of kinds that DeviceJson stores in its type field.
 */
package com.nornetec.sereia.model;

public enum DeviceType {
    PHONE,
    TABLET,
    OTHER,
    UNKNOWN
}
