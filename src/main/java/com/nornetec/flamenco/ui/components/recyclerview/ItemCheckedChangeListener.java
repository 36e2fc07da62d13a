package com.nornetec.flamenco.ui.components.recyclerview;

import android.view.View;

/**
 * A list item was checked or unchecked.
 */
public interface ItemCheckedChangeListener<T> {

    void onItemCheckedChange(View view, int position, T item, boolean isChecked);
}
