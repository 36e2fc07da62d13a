package com.nornetec.flamenco.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A fragment that works with its activity's presenter and keeps its own subscriptions.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachProvider(context);
    }

    /**
     * Called on attach with the host, for fragments that take callbacks from it.
     */
    protected void onAttachProvider(Context context) {
    }

    /**
     * Keeps a subscription until the fragment is destroyed.
     */
    protected void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return ((BaseActivity<P>) getActivity()).getPresenter();
    }

    protected void registerOnBackPressedListener(OnBackPressedListener listener) {
        ((BaseActivity<?>) getActivity()).registerOnBackPressedListener(listener);
    }

    protected void unregisterOnBackPressedListener(OnBackPressedListener listener) {
        ((BaseActivity<?>) getActivity()).unregisterOnBackPressedListener(listener);
    }
}
