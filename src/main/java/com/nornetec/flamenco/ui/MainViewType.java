package com.nornetec.flamenco.ui;

/**
 * The views of the main screen, one per tab.
 */
public enum MainViewType {
    BENCHMARKS,
    RESULTS,
    MY_DEVICE,
    DEVICES
}
