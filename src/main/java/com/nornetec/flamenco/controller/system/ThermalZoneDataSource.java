/*
 * Describes one thermal zone by its index, its type and the "temp" file inside the zone's
 * directory. The constructor builds only the path and does not check that the file exists.
 */
package com.nornetec.flamenco.controller.system;

import java.io.File;

/**
 * One readable thermal zone under /sys/class/thermal.
 */
public class ThermalZoneDataSource {
    public final int index;
    public final File tempFile;
    public final String thermalZoneType;

    public ThermalZoneDataSource(File zoneRoot, int index, String thermalZoneType) {
        this.index = index;
        this.tempFile = new File(zoneRoot, "temp");
        this.thermalZoneType = thermalZoneType;
    }
}
