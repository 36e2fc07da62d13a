package com.nornetec.flamenco.ui;

/**
 * Marks a fragment that the main screen shows as one of its views.
 */
public interface ViewFragment {
}
