package com.nornetec.arielle.license.model;

/**
 * What a licence allows, as bits. BASIC_DEFAULTS holds the bits of the basic licence: network,
 * analytics and automatic result submission.
 */
public enum LicenseOption {
    USE_NETWORK(1),
    USE_ANALYTICS(1 << 1),
    AUTOSUBMIT(1 << 2),
    USE_DEV_SERVERS(1 << 3),
    CUSTOM_RUN_ALLOWED(1 << 4),
    PRO_TESTS_ALLOWED(1 << 5),
    IMAGE_DUMP_ALLOWED(1 << 6),
    AUTOMATION_INSTALL_ALLOWED(1 << 7),
    BASIC_DEFAULTS(1 | 1 << 1 | 1 << 2);

    private final int value;

    LicenseOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
