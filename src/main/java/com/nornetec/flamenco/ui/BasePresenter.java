/*
 * Holds the context and the RxJava subscriptions of one screen; its activity calls the lifecycle
 * methods, and onDestroy disposes every subscription added with addSubscription.
 */
package com.nornetec.flamenco.ui;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen's logic. Its activity hands on the lifecycle; subscriptions added here end with it.
 */
public abstract class BasePresenter {

    protected final Context context;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    public abstract void onSaveInstanceState(Bundle outState);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable, so subscriptions
        // added later are kept rather than disposed at once.
        subscriptions.clear();
    }
}
