package com.nornetec.flamenco.exceptions;

/**
 * Thrown on purpose from the settings screen to test crash reporting.
 */
public class CrashTestException extends RuntimeException {

    public CrashTestException() {
        super("Crash test");
    }
}
