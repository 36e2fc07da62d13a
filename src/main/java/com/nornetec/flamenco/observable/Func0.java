package com.nornetec.flamenco.observable;

/**
 * A function of no arguments.
 */
public interface Func0<R> {
    R call();
}
