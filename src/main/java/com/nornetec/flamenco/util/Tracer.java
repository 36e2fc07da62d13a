package com.nornetec.flamenco.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long named start-up events take.
 */
public final class Tracer {

    private static final Tracer INSTANCE = new Tracer();
    private static final Logger log = LoggerFactory.getLogger(Tracer.class);

    private final Map<String, Long> started = new ConcurrentHashMap<>();

    private Tracer() {
    }

    public static Tracer get() {
        return INSTANCE;
    }

    public void startEvent(String name) {
        started.put(name, System.nanoTime());
    }

    public void endEvent(String name) {
        Long start = started.remove(name);
        if (start != null) {
            log.debug("{} took {} ms", name, (System.nanoTime() - start) / 1_000_000);
        }
    }
}
