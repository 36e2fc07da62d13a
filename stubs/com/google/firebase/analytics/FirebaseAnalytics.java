// Plain stand-in for the analytics service (its library is not used here): written from the project's calls, it only logs the events it is given while collection is on, and sends nothing anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FirebaseAnalytics {

    private static final Logger log = LoggerFactory.getLogger(FirebaseAnalytics.class);
    private static FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (collectionEnabled) {
            log.debug("analytics screen: {} ({})", screenName,
                    screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        }
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            log.debug("analytics event: {} {}", name, params);
        }
    }
}
