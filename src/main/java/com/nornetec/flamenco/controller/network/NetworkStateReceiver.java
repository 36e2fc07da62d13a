/*
 * Tracks device connectivity and tells listeners whether a network is available or not.
 * SystemUtils.gtLollipop() picks the mechanism, both in the constructor and at registration:
 * either a ConnectivityManager network callback or this receiver listening for CONNECTIVITY_ACTION
 * broadcasts. The shared connected flag starts as null, and nothing is reported while it is null.
 * A new listener immediately receives the current state.
 */
package com.nornetec.flamenco.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.nornetec.flamenco.util.SystemUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final Logger logger = LoggerFactory.getLogger(NetworkStateReceiver.class);

    private ConnectivityManager.NetworkCallback lollipopNetworkCallback;

    /**
     * The copy-on-write set lets notifyStateToAll iterate while listeners are added or removed,
     * and it ignores duplicate listeners.
     */
    private Set<NetworkStateListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Guarded by its own monitor. Connectivity stays true until the last tracked network is lost.
     * For example, with Wi-Fi and cellular both available, losing Wi-Fi leaves one entry, so the
     * state is still connected.
     */
    private final Set<Network> availableNetworks = new HashSet<>();
    /**
     * Three states: null means unknown, so no listener is notified.
     */
    private Boolean connected = null;

    public NetworkStateReceiver() {
        if (SystemUtils.gtLollipop()) {
            prepareForConnectivityManager();
        }
    }

    public void registerBroadcast(Context context) {
        if (SystemUtils.gtLollipop()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), lollipopNetworkCallback);
        } else {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregisterBroadcast(Context context) {
        if (SystemUtils.gtLollipop()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(lollipopNetworkCallback);
            // Emptying the set stops stale networks from keeping the state connected after
            // re-registration, but connected itself keeps its last value.
            synchronized (availableNetworks) {
                availableNetworks.clear();
            }
        } else {
            context.unregisterReceiver(this);
        }
    }

    private void prepareForConnectivityManager() {
        lollipopNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                logger.info("Network available! - lollipop");
                synchronized (availableNetworks) {
                    availableNetworks.add(network);
                    connected = true;
                }
                // Listeners are called outside the lock, and notifyState reads connected without
                // holding it.
                notifyStateToAll();
            }

            @Override
            public void onLost(Network network) {
                logger.info("Network NOT available! - lollipop");
                synchronized (availableNetworks) {
                    availableNetworks.remove(network);
                    connected = !availableNetworks.isEmpty();
                }
                notifyStateToAll();
            }
        };
    }

    public void registerListener(NetworkStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
            // A listener added while the state is unknown hears nothing until the first change.
            notifyState(listener);
        }
    }

    private void notifyStateToAll() {
        for (NetworkStateListener listener : listeners)
            notifyState(listener);
    }

    private void notifyState(NetworkStateListener listener) {
        if (connected == null || listener == null)
            return;

        if (connected) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkUnavailable();
        }
    }

    public void removeListener(NetworkStateListener listener) {
        this.listeners.remove(listener);
    }

    // For < 5 api
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Listeners are notified only when the state changes. The reference comparison works
        // because the boxed true and false values are cached. If there is no connected network and
        // no EXTRA_NO_CONNECTIVITY flag, the state is left unchanged. For example, null to true
        // notifies everyone, while true to true notifies nobody.
        final Boolean prevState = connected;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            logger.info("Network available!");
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            logger.info("Network NOT available!");
            connected = false;
        }
        if (prevState != connected) {
            notifyStateToAll();
        }
    }

}
