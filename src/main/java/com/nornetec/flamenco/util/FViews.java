/*
 * Static helpers for Android views: showing and hiding with optional 150 ms fades, adjusting
 * margins, padding and size through layout params, inflating without attaching, and running a
 * ChangeBounds transition on a RecyclerView. Every visib overload funnels into the four-argument
 * visib, which cancels any running fade and reports completion through an optional Action whose
 * errors are logged rather than thrown. beginDelayedAutoTransition shares the static list of
 * transitioning views with the private add, remove and contains helpers, so while a registered
 * transition runs on a RecyclerView, further calls for it start nothing. Layout-param helpers
 * change params in place and reassign them to the view.
 */
package com.nornetec.flamenco.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.nornetec.flamenco.observable.ActionSafe;
import com.nornetec.flamenco.ui.components.flipview.FlipView;
import com.nornetec.flamenco.ui.components.recyclerview.layout.DisableScrollLayoutManager;
import com.nornetec.flamenco.util.impl.TransitionListenerAdapter;

import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FViews {

    private static final String TAG = "FViews";

    /**
     * A no-op OnFlippingListener kept as one shared instance for callers that must pass a listener
     * but want no reaction.
     */
    public static final FlipView.OnFlippingListener FLIPPING_EMPTY_LISTENER = (view, flip) -> {};

    // Cached views w/local change bounds transition.
    private static List<ThreadLocal<WeakReference<ViewGroup>>> sViewsWithLocalTransitions = new ArrayList<>();

    /*
     * Hide vs Invis
     *
     *      'hide' = visibility == View.GONE
     *      'invis' = visibility == View.INVISIBLE
     *
     */

    public static void visib(final View v, final boolean visible, boolean animated, final Action callback) {
        // Null views are ignored, which lets the varargs overloads pass arrays containing nulls.
        if(v == null) {
            return;
        }

        // A running fade is ended first, so its end state is applied before the check below.
        v.animate().cancel();

        // INVISIBLE counts as neither target state, so an invisible view always goes through the
        // branches below; e.g. hiding an INVISIBLE view sets it GONE. When nothing needs to
        // change, the callback still runs, synchronously.
        if(v.getVisibility() == View.VISIBLE && visible ||
           v.getVisibility() == View.GONE && !visible) {
            if (callback != null)
                try { callback.run();} catch (Exception e) { Log.e(TAG,"visib: error",e);}
            return;
        }

        if(!animated) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            // A view hidden by the fade-out keeps alpha 0, so an instant show must restore full
            // opacity or it would become VISIBLE yet transparent.
            if (visible)
                v.setAlpha(1.f);

            if (callback != null)
                try { callback.run();} catch (Exception e) { Log.e(TAG,"visib: error",e);}
        } else if (visible) {
            v.setVisibility(View.VISIBLE);
            // Starting from alpha 0 makes the fade-in run from fully transparent even when the
            // view was hidden instantly with alpha 1.
            v.setAlpha(0);
            // The idling counter stays raised for the 150 ms fade and is lowered again in
            // onAnimationEnd.
            EspressoIdlingResource.increment();
            v.animate()
                    .setDuration(150L)
                    .alpha(1.f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            EspressoIdlingResource.decrement();
                            v.setAlpha(1.f);
                            if(callback != null)
                                try { callback.run();} catch (Exception e) { Log.e(TAG,"onAnimationEnd: error",e);}
                        }
                    })
                    .start();
        } else {
            // The fade-out only switches to GONE once the animation ends, so the view keeps its
            // layout space during the fade and is left at alpha 0.
            EspressoIdlingResource.increment();
            v.animate()
                    .setDuration(150L)
                    .alpha(0.f)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            EspressoIdlingResource.decrement();
                            v.setVisibility(View.GONE);
                            if(callback != null)
                                try {callback.run();} catch (Exception e) {Log.e(TAG, "onAnimationEnd: error", e);}
                        }
                    })
                    .start();
        }
    }

    public static void hide(final View... views) {
        visib(false, views);
    }

    public static void hide(boolean animated, final View... views) {
        visib(false, animated ,views);
    }

    public static void show(final View... views) {
        visib(true ,views);
    }

    public static void show(boolean animated, final View... views) {
        visib(true, animated, views);
    }

    public static void visib(final View view, final boolean visible, boolean animated) {
        visib(view,visible,animated,null);
    }

    public static void visib(final boolean visible, final View... views) {
        for(View v : views) {
            visib(v, visible, false);
        }
    }

    public static void visib(final boolean visible, final boolean animated, final View... views) {
        for(View v : views) {
            visib(v, visible, animated);
        }
    }

    /**
     * Each entry is a ThreadLocal, set on the registering thread, wrapping a WeakReference;
     * lookups from another thread or after the view is collected see no value and skip that entry.
     * A view already present is not added twice.
     */
    private static void addTransitioningView(ViewGroup view) {
        if (!containsTransitionForView(view)) {
            ThreadLocal<WeakReference<ViewGroup>> viewRef = new ThreadLocal<>();
            viewRef.set(new WeakReference<>(view));
            sViewsWithLocalTransitions.add(viewRef);
        }
    }

    /**
     * Removes the first live entry holding this exact instance and reports whether one was found;
     * entries with cleared references stay in the list.
     */
    private static boolean removeTransitioningView(ViewGroup view) {
        Iterator iterator = sViewsWithLocalTransitions.iterator();
        while (iterator.hasNext()) {
            WeakReference<ViewGroup> ref = ((ThreadLocal<WeakReference<ViewGroup>>)iterator.next()).get();
            if (ref != null) {
                ViewGroup v = ref.get();
                if (v != null) {
                    if (v == view) {
                        iterator.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean containsTransitionForView(ViewGroup view) {
        for (ThreadLocal<WeakReference<ViewGroup>> viewRef : sViewsWithLocalTransitions) {
            WeakReference<ViewGroup> wrViewRef = viewRef.get();
            if (wrViewRef != null && wrViewRef.get() != null) {
                ViewGroup transitioningView = wrViewRef.get();
                if (transitioningView == view) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void beginDelayedAutoTransition(
            final RecyclerView rv,
            final View toBeDisabled,
            final ActionSafe onComplete,
            final RecyclerView.LayoutManager... extraManagers) {

        // Only DisableScrollLayoutManager instances are collected, from rv and from extraManagers,
        // since only they can have scrolling switched off during the animation; a null array and
        // null entries are skipped.
        List<RecyclerView.LayoutManager> managers = new ArrayList<>();

        if (rv.getLayoutManager() != null && rv.getLayoutManager() instanceof DisableScrollLayoutManager) {
            managers.add(rv.getLayoutManager());
        }

        if (extraManagers != null) {
            for (RecyclerView.LayoutManager manager : extraManagers) {
                if (manager != null && manager instanceof DisableScrollLayoutManager) {
                    managers.add(manager);
                }
            }
        }

        final Transition autoTransition = new ChangeBounds();
        autoTransition.setDuration(230L);

        // The listener, and with it the registration of rv, toBeDisabled and onComplete, is
        // attached only when at least one such manager was found; otherwise the transition runs
        // with no callbacks.
        if (managers.size() > 0) {
            autoTransition.addListener(new TransitionListenerAdapter() {
                // One mutable pair per manager, index-aligned with managers, holding the
                // horizontal (first) and vertical (second) scroll flags seen at transition start.
                List<PairMP<Boolean, Boolean>> scrollDirectionsEnabled = new ArrayList<>();
                {
                    for(RecyclerView.LayoutManager manager : managers) {
                        scrollDirectionsEnabled.add(PairMP.create(true, true));
                    }
                }

                @Override
                public void onTransitionStart(Transition transition) {
                    // Registering rv makes later calls skip beginDelayedTransition until
                    // onTransitionEnd removes it.
                    FViews.addTransitioningView(rv);
                    for(int i=0; i < managers.size(); ++i) {
                        DisableScrollLayoutManager manager = (DisableScrollLayoutManager)managers.get(i);
                        // Flags are saved before both directions are switched off, so the end
                        // handler restores what each manager had rather than forcing scrolling
                        // back on.
                        scrollDirectionsEnabled.get(i).first = manager.isScrollHorizontalEnabled();
                        scrollDirectionsEnabled.get(i).second = manager.isScrollVerticalEnabled();
                        manager.setScrollHorizontalEnabled(false);
                        manager.setScrollVerticalEnabled(false);
                    }

                    if(toBeDisabled != null) {
                        toBeDisabled.setEnabled(false);
                    }
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    rv.invalidate();
                    FViews.removeTransitioningView(rv);
                    for(int i=0; i < managers.size(); ++i) {
                        DisableScrollLayoutManager manager = (DisableScrollLayoutManager)managers.get(i);
                        manager.setScrollHorizontalEnabled(scrollDirectionsEnabled.get(i).first);
                        manager.setScrollVerticalEnabled(scrollDirectionsEnabled.get(i).second);
                    }
                    scrollDirectionsEnabled = null;

                    if(toBeDisabled != null) {
                        toBeDisabled.setEnabled(true);
                    }

                    // The listener detaches itself once its restore has run; onComplete follows
                    // only after scroll flags and the disabled view are restored.
                    autoTransition.removeListener(this);

                    if(onComplete != null) {
                        onComplete.run();
                    }
                }
            });
        }

        // beginDelayedTransition records the current layout of rv, and changes made after this
        // call are animated over 230 ms on the next layout pass.
        if (!containsTransitionForView(rv)) {
            TransitionManager.beginDelayedTransition(rv, autoTransition);
        }
    }

    /**
     * Does nothing unless the params are MarginLayoutParams; reassigning the modified params makes
     * the view request a new layout.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) layoutParams);
            p.leftMargin = left;
            p.topMargin = top;
            p.rightMargin = right;
            p.bottomMargin = bottom;
            view.setLayoutParams(p);
        }
    }

    /**
     * Keeps the other three margins and delegates to setMargins, e.g. margins 4,8,4,8 with top 20
     * become 4,20,4,8.
     */
    public static void setMarginTop(View view, int top) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) layoutParams);
            setMargins(view, p.leftMargin, top, p.rightMargin, p.bottomMargin);
        }
    }

    public static void setMarginRight(View view, int right) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) layoutParams);
            setMargins(view, p.leftMargin, p.topMargin, right, p.bottomMargin);
        }
    }

    public static void setMarginBottom(View view, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) layoutParams);
            setMargins(view, p.leftMargin, p.topMargin, p.rightMargin, bottom);
        }
    }

    public static void setPaddingTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingBottom(View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * INVISIBLE keeps the views' layout space, unlike hide which uses GONE; this sets visibility
     * directly without cancelling a running fade.
     */
    public static void invis(View... views) {
        for(View v : views) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The existing params are changed and reassigned so the new height is laid out; height may be
     * a pixel size or a LayoutParams constant such as MATCH_PARENT.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.height = height;
        view.setLayoutParams(p);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = width;
        view.setLayoutParams(p);
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = width;
        p.height = height;
        view.setLayoutParams(p);
    }

    /**
     * Passing the parent with attachToRoot false lets the inflater build layout params for that
     * parent type while returning the inflated root unattached.
     */
    public static View inflateNoAttach(ViewGroup v, int layoutRes) {
        return LayoutInflater.from(v.getContext()).inflate(layoutRes, v, false);
    }

}
