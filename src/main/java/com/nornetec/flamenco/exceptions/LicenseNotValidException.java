package com.nornetec.flamenco.exceptions;

/**
 * A licence key was refused: it does not parse, is not of a type to register, does not validate
 * or its activation was refused.
 */
public class LicenseNotValidException extends Exception {

    public LicenseNotValidException(String message) {
        super(message);
    }
}
