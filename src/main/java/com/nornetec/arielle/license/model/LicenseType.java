package com.nornetec.arielle.license.model;

/**
 * The licence edition. A key's type code without its activation count names it (PRO5 is PRO);
 * a type code that names none gives BASIC.
 */
public enum LicenseType {
    BASIC("Basic"),
    PRO("Professional"),
    DEV("Developer"),
    PROS("Professional subscription");

    private final String licenseName;

    LicenseType(String licenseName) {
        this.licenseName = licenseName;
    }

    /**
     * The edition as result files record it.
     */
    public String getLicenseName() {
        return licenseName;
    }
}
