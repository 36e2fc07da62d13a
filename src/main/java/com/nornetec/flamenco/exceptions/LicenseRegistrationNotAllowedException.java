package com.nornetec.flamenco.exceptions;

/**
 * The application does not let a licence key be registered.
 */
public class LicenseRegistrationNotAllowedException extends Exception {

    public LicenseRegistrationNotAllowedException() {
        super("License registration not allowed");
    }
}
