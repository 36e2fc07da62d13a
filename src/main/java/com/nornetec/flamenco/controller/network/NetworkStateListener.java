package com.nornetec.flamenco.controller.network;

/**
 * Told by {@link NetworkStateReceiver} when the connection comes and goes.
 */
public interface NetworkStateListener {

    void onNetworkAvailable();

    void onNetworkUnavailable();
}
