/*
 * Holds the workload apps' shared file access, set through init.
 */
package com.nornetec.booga.application;

import com.nornetec.flamenco.util.files.Files;

/**
 * The workload apps' global services.
 */
public final class Booga {
    /**
     * Null until init runs.
     */
    public static Files files;

    private Booga() {
    }

    public static void init(Files files) {
        Booga.files = files;
    }
}
