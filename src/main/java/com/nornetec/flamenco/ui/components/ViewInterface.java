package com.nornetec.flamenco.ui.components;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a list adapter that builds its own view: the adapter hands each row's getView, view
 * type and enabled state to the row item.
 */
public interface ViewInterface<T> {

    T getData();

    View getView(int position, View rowView, ViewGroup parent);

    int getItemViewType();

    boolean isEnabled();
}
