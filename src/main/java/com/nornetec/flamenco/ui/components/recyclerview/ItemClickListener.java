package com.nornetec.flamenco.ui.components.recyclerview;

import android.view.View;

/**
 * A click on a list item: the clicked view, the item's position and the item, plus any views the
 * click also concerns.
 */
public interface ItemClickListener<T> {

    void onItemClick(View view, int position, T item, View... extraViews);
}
