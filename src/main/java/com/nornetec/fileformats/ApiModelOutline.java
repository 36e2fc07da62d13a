/*
 * Static helpers that construct or configure Android framework and Material Components objects by
 * calling the wrapped constructor or setter directly and returning its result. Each helper does
 * exactly one call with the given arguments and keeps no state. None of them checks the platform
 * version, so callers must invoke each only where the wrapped API exists.
 */
package com.nornetec.fileformats;

import android.content.res.loader.ResourcesLoader;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;

import dalvik.system.DelegateLastClassLoader;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class ApiModelOutline {
    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * The returned loader searches its own dex path before delegating to the parent, the reverse
     * of the usual parent-first order.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * A null comparator gives a queue ordered by the elements' natural ordering.
     */
    public static PriorityQueue createPriorityQueue(Comparator comparator) {
        return new PriorityQueue<>(comparator);
    }

    /**
     * The three noop methods have empty bodies and have no effect when called.
     */
    public static void noop(){

    }

    public static void noop3(){

    }

    public static void noop2(){

    }

    /**
     * Marks the app bar as a keyboard navigation cluster, so keyboard focus can move to and from
     * it as one group.
     */
    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean keyboardNavigationCluster) {
        appBarLayout.setKeyboardNavigationCluster(keyboardNavigationCluster);
    }

    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int outlineAmbientShadowColor) {
        bottomAppBar.setOutlineAmbientShadowColor(outlineAmbientShadowColor);
    }

    public static void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean defaultFocusHighlightEnabled) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
    }

    /**
     * Offsets widen or narrow the area around the search bar that accepts handwriting input.
     */
    public static void setHandwritingBoundsOffsets(SearchBar searchBar, float left, float top, float right, float bottom) {
        searchBar.setHandwritingBoundsOffsets(left, top, right, bottom);
    }

    public static void setHandwritingDelegatorCallback(SearchBar searchBar, Runnable delegatorCallback) {
        searchBar.setHandwritingDelegatorCallback(delegatorCallback);
    }

    /**
     * Sets the colour of the spot shadow the bottom app bar casts from its outline.
     */
    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int outlineSpotShadowColor) {
        bottomAppBar.setOutlineSpotShadowColor(outlineSpotShadowColor);
    }

}
