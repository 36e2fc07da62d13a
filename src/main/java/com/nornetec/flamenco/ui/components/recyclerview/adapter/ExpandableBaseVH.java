/*
 * Base view holder for cards that expand and collapse. Expansion state lives in a
 * SparseBooleanArray that is passed in from outside and keyed by adapter position. isExpanded
 * reads the entry for this holder's current position, and setExpanded writes an entry for any
 * position. The notify and scroll methods only forward to the optional Listener and leave the
 * array untouched. Callers must therefore update the state and notify as separate steps.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExpandableBaseVH<T> extends BaseVH<T> {

  private static final Logger log = LoggerFactory.getLogger(ExpandableBaseVH.class.getSimpleName());

  public interface Listener {

    void onExpand(int position);

    void onCollapse(int position);

    void requestScrollToPosition(int position);
  }

  private final SparseBooleanArray expandedStatuses;

  private final Listener listener;

  protected ExpandableBaseVH(
    ViewGroup parent,
    @LayoutRes int layoutResId,
    SparseBooleanArray expandedStatuses,
    Listener listener) {
    super(parent, layoutResId);
    this.expandedStatuses = expandedStatuses;
    this.listener = listener;
  }

  public boolean isExpanded() {
    // getAdapterPosition is negative, RecyclerView.NO_POSITION, while the holder is not bound to a
    // current position. That case is logged and treated as collapsed.
    int position = getAdapterPosition();
    if (position < 0) {
      log.error("Illegal position " + position + " with expanded statuses size: " + expandedStatuses.size());
      return false;
    }
    // A position that was never stored reads as false, so every card starts collapsed.
    return expandedStatuses.get(position, false);
  }

  public void requestScrollToPosition(int position) {
    if (listener != null) {
      listener.requestScrollToPosition(position);
    }
  }

  public void setExpanded(int position, boolean expanded) {
    // Keyed by the position passed in, not by this holder's own position, so one holder can set
    // the state of any card.
    expandedStatuses.put(position, expanded);
  }

  public void notifyExpand(int position) {
    if (listener != null) {
      listener.onExpand(position);
    }
  }

  public void notifyCollapse(int position) {
    if (listener != null) {
      listener.onCollapse(position);
    }
  }

}
