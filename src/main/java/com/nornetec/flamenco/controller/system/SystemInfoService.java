package com.nornetec.flamenco.controller.system;

import com.nornetec.arielle.model.systeminfo.SystemInfo;

/**
 * Collects the device's system information into one {@link SystemInfo} instance.
 */
public interface SystemInfoService {

    /**
     * Starts the listeners that keep changing data up to date, e.g. battery broadcasts.
     */
    void resume();

    void pause();

    SystemInfo getSystemInfo();

    /**
     * Collects the changing data again and returns the updated instance.
     */
    SystemInfo refresh();
}
