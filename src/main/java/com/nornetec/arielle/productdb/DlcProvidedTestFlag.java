package com.nornetec.arielle.productdb;

/**
 * Flags of a test that a DLC package provides. The license flags name the license the test needs.
 */
public enum DlcProvidedTestFlag {

    HIDDEN,
    PROMO,
    BASIC_LICENSE,
    ADVANCED_LICENSE,
    DEVELOPER_LICENSE,
    PROFESSIONAL_LICENSE
}
