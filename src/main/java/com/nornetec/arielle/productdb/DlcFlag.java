package com.nornetec.arielle.productdb;

/**
 * Flags of a DLC package.
 */
public enum DlcFlag {

    /**
     * Not listed to the user.
     */
    HIDDEN,
    PROMO,
    /**
     * Installed without asking when the device is online.
     */
    ONLINE_AUTOINSTALL,
    /**
     * Installed without asking when its files can be sideloaded.
     */
    SIDELOADABLE_AUTOINSTALL
}
