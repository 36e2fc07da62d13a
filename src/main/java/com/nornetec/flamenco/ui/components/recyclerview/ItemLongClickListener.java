package com.nornetec.flamenco.ui.components.recyclerview;

import android.view.View;

/**
 * A long click on a list item. Returns true when it consumed the click.
 */
public interface ItemLongClickListener<T> {

    boolean onItemLongClick(View view, int position, T item, View... extraViews);
}
