package com.nornetec.flamenco.controller.network.exceptions;

/**
 * The device-data server knows no device matching this one.
 */
public class MyDeviceNotRecognizedException extends Exception {

    public MyDeviceNotRecognizedException() {
        super("My device is not recognized");
    }
}
