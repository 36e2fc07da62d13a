/*
 * Names the kinds of output items, each with a long and a short string, and resolves either string
 * back to its constant.
 */
package com.nornetec.arielle.model.types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum OutputItemType {

    UNKNOWN("unknown", "unknown"),
    OPENCL_DEVICE("opencl_device", "opencl"),
    ENCODING_DEVICE("encoding_device", "encoding"),
    ;

    private static final Logger log = LoggerFactory.getLogger(OutputItemType.class);
    private final String name;
    private final String shortname;

    OutputItemType(String name, String shortname) {
        this.name = name;
        this.shortname = shortname;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    /**
     * Accepts either form, so get("opencl") and get("opencl_device") both return OPENCL_DEVICE.
     * Anything else, including null, returns UNKNOWN.
     */
    public static OutputItemType get(String itemName) {
        for (OutputItemType outputItemType : OutputItemType.values()) {
            if (outputItemType.getName().equals(itemName) || outputItemType.getShortname().equals(itemName)) {
                return outputItemType;
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("InfoItemType not found with name: {}", itemName);
        }
        return UNKNOWN;
    }

}
