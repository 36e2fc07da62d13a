/*
 * Base for the app's activities: onCreate records whether application init succeeded, lifecycle
 * callbacks go on to a presenter that a subclass sets, and back presses go first to registered
 * listeners. Each presenter call is skipped while no presenter is set.
 */
package com.nornetec.flamenco.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetec.flamenco.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with a presenter, which gets the activity's lifecycle, and with back-press listeners
 * that its fragments register.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * Whether the application had built Flamenco (or could build it from saved details) when this
     * activity was created.
     */
    protected boolean appInitialized;
    private P presenter;
    private final List<OnBackPressedListener> onBackPressedListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInitialized = BaseApplication.get().ensureApplicationInit();
    }

    public P getPresenter() {
        return presenter;
    }

    protected void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        // The presenter resumes after the activity and, in onPause and onDestroy below, stops
        // before it, so it only runs while the activity is active.
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public void registerOnBackPressedListener(OnBackPressedListener listener) {
        // The same listener added twice is asked twice; remove drops only one occurrence.
        onBackPressedListeners.add(listener);
    }

    public void unregisterOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // Loops over a copy so a listener may unregister itself during the call; the first to
        // return true, in registration order, consumes the press, and the default back handling
        // runs only if none does.
        for (OnBackPressedListener listener : new ArrayList<>(onBackPressedListeners)) {
            if (listener.onLocalBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
