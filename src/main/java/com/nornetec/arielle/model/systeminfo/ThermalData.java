/*
 * Holds one immutable reading of a named thermal zone; Jackson builds instances through the
 * annotated constructor from the JSON fields type and temperature.
 */
package com.nornetec.arielle.model.systeminfo;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Temperature of one thermal zone in degrees Celsius.
 */
public class ThermalData {
    private final String type;
    private final double temperature;

    @JsonCreator
    public ThermalData(@JsonProperty("type") String type, @JsonProperty("temperature") double temperature) {
        this.type = type;
        this.temperature = temperature;
    }

    public String getType() {
        return type;
    }

    public double getTemperature() {
        return temperature;
    }
}
