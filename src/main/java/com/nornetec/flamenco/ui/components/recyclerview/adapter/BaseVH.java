/*
 * Base holder that inflates its layout into the parent without attaching it. It keeps the last
 * data passed to bindData in boundData for subclasses to read.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVH<T> extends RecyclerView.ViewHolder implements RVBinder<T> {

    protected BaseVH(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(inflate(parent, layoutId));
    }

    protected BaseVH(@NonNull View v) {
        super(v);
    }

    private static View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        // Passing the parent with attachToRoot false gives the view proper layout params while
        // leaving the actual attaching to RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public T boundData;

    /**
     * The unchecked cast cannot fail because U is bounded by T. Subclasses such as
     * CardWithSpinnerAndLineChartVH call super first, so boundData is set before they use it.
     */
    @Override
    public <U extends T> void bindData(U data, int position) {
        //noinspection unchecked
        boundData = (T) data;
    }
}
