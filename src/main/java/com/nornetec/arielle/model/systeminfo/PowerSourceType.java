package com.nornetec.arielle.model.systeminfo;

/**
 * Power source as Android's BatteryManager reports it in EXTRA_PLUGGED. Declared from least to
 * most plugged, which is the order {@link PowerSource} keeps the most plugged type by.
 */
public enum PowerSourceType {
    UNKNOWN(-1),
    BATTERY(0),
    AC(1),
    USB(2),
    WIRELESS(4),
    DOCK(8);

    private final int androidId;

    PowerSourceType(int androidId) {
        this.androidId = androidId;
    }

    public int getAndroidId() {
        return androidId;
    }

    public boolean isPlugged() {
        return androidId > 0;
    }

    /**
     * Ids that Android does not define, e.g. -1 for a missing extra, give UNKNOWN.
     */
    public static PowerSourceType fromAndroidPluggedId(int androidId) {
        for (PowerSourceType type : values()) {
            if (type.androidId == androidId) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
