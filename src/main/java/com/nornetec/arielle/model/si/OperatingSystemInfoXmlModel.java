/*
 * Immutable holder for an operating system name, a windows environment string, and desktop width
 * and height in pixels as ints.
 */
package com.nornetec.arielle.model.si;

/**
 * Operating system and desktop size in system info.
 */
public class OperatingSystemInfoXmlModel {
    private final String name;
    private final String windowsEnvironment;
    private final int desktopWidth;
    private final int desktopHeight;

    /**
     * Empty strings and a 0 by 0 desktop. SystemInfoXmlModel.EMPTY_INSTANCE is built from this.
     */
    public OperatingSystemInfoXmlModel() {
        this("", "", 0, 0);
    }

    public OperatingSystemInfoXmlModel(String name, String windowsEnvironment, int desktopWidth, int desktopHeight) {
        this.name = name;
        this.windowsEnvironment = windowsEnvironment;
        this.desktopWidth = desktopWidth;
        this.desktopHeight = desktopHeight;
    }

    public String getName() {
        return name;
    }

    public String getWindowsEnvironment() {
        return windowsEnvironment;
    }

    public int getDesktopWidth() {
        return desktopWidth;
    }

    public int getDesktopHeight() {
        return desktopHeight;
    }
}
