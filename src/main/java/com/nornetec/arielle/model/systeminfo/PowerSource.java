package com.nornetec.arielle.model.systeminfo;

/**
 * The current power source and the most plugged one seen since the last reset, so that plugging a
 * charger in for a moment during a battery test is not missed.
 */
public class PowerSource {
    private PowerSourceType type = PowerSourceType.UNKNOWN;
    private PowerSourceType maxDetectedType = PowerSourceType.UNKNOWN;

    public PowerSourceType getType() {
        return type;
    }

    public void setType(PowerSourceType type) {
        this.type = type;
    }

    public PowerSourceType getMaxDetectedType() {
        return maxDetectedType;
    }

    /**
     * Only raises the kept type.
     */
    public void setMaxDetectedType(PowerSourceType type) {
        if (type != null && type.compareTo(maxDetectedType) > 0) {
            maxDetectedType = type;
        }
    }

    public void resetMaxDetectedType() {
        maxDetectedType = type != null ? type : PowerSourceType.UNKNOWN;
    }
}
