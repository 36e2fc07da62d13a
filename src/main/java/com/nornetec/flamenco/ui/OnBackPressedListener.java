package com.nornetec.flamenco.ui;

/**
 * Gets the back press before the activity; true means it was consumed.
 */
public interface OnBackPressedListener {
    boolean onLocalBackPressed();
}
