package com.nornetec.arielle.monitoring;

/**
 * Unit of the values of a series. Parcels carry the ordinal, so new constants go at the end.
 */
public enum UnitType {
    UNKNOWN,
    UNITLESS,
    SECONDS,
    PERCENTAGE,
    BATTERY_PERCENTAGE,
    CELSIUS,
    MHZ,
    FRAMES_PER_SECOND,
    DRAWCALLS_PER_FRAME,
    MILLIVOLTS,
    WATTS
}
