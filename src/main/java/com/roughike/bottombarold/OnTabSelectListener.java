package com.roughike.bottombarold;

/**
 * Separate from OnTabReselectListener, which handles a tab selected again.
 */
public interface OnTabSelectListener {
    /**
     * Triggered when a tab is selected.
     *
     * @param resId The id of the selected tab.
     */
    void onTabSelected(int resId);
}
