package com.roughike.bottombarold;

/**
 * Separate from OnTabSelectListener, which handles a tab newly becoming selected.
 */
public interface OnTabReselectListener {
    /**
     * Triggered when a tab is re-selected.
     *
     * @param resId The id of the re-selected tab.
     */
    void onTabReSelected(int resId);
}
