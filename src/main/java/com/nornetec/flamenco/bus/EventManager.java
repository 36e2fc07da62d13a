package com.nornetec.flamenco.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Posters choose the thread: the bus delivers on the thread of post.
 */
public final class EventManager {

    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private EventManager() {
    }

    public static Bus bus() {
        return BUS;
    }
}
