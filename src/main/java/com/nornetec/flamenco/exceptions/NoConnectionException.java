package com.nornetec.flamenco.exceptions;

/**
 * The device has no network connection, so the request was not made.
 */
public class NoConnectionException extends Exception {

    public NoConnectionException() {
        super("No network connection");
    }
}
