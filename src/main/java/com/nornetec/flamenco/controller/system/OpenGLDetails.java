package com.nornetec.flamenco.controller.system;

/**
 * What the device's OpenGL ES driver reports, e.g. version "3.2" and the driver's version string.
 */
public class OpenGLDetails {
    public final String glesVersion;
    public final String driverVersion;
    public final String extensions;

    public OpenGLDetails(String glesVersion, String driverVersion, String extensions) {
        this.glesVersion = glesVersion;
        this.driverVersion = driverVersion;
        this.extensions = extensions;
    }
}
