package com.nornetec.arielle.model.si;

/**
 * One storage device in system info; size in bytes.
 */
public class StorageDeviceXmlModel {
    private final String name;
    private final long size;

    public StorageDeviceXmlModel(String name, long size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
