package com.nornetec.flamenco.util;

import androidx.test.espresso.idling.CountingIdlingResource;

/**
 * Counts the app's background work in flight, so UI tests can wait until it is idle.
 */
public final class EspressoIdlingResource {

    private static final CountingIdlingResource COUNTER = new CountingIdlingResource("GLOBAL");

    private EspressoIdlingResource() {
    }

    public static void increment() {
        COUNTER.increment();
    }

    public static void decrement() {
        COUNTER.decrement();
    }
}
