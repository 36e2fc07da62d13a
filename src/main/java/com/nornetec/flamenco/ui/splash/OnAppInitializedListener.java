package com.nornetec.flamenco.ui.splash;

/**
 * Told when the application has built Flamenco.
 */
public interface OnAppInitializedListener {
    void onAppInitialized();
}
