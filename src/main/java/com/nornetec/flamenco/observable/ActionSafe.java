package com.nornetec.flamenco.observable;

/**
 * An action that throws no checked exception.
 */
public interface ActionSafe {
    void run();
}
