/*
 * Plain holder of battery readings, filled through setters and read through getters, with no
 * checks or conversion between them.
 */
package com.nornetec.arielle.model.systeminfo;

/**
 * Battery state. Temperature is in tenths of a degree Celsius and voltage in millivolts, as
 * Android reports them.
 */
public class BatteryData {
    /**
     * Until set, present is false and the numeric readings are 0.
     */
    private boolean present;
    private int level;
    private int scale;
    private int voltage;
    private int temperature;
    /**
     * Health and status start as empty strings rather than null, so a reader gets "" until the
     * setters run.
     */
    private String health = "";
    private String status = "";

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
