// Small replacement for the unserved chart library (written from the project's calls): animation phases of a chart.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/** phaseY is the share of each value's height that is drawn: 1 at rest, 0 to 1 while animating. */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener mListener;
    private float mPhaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    /** Grows the values from zero to their height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            mListener.onAnimationUpdate(a);
        });
        mPhaseY = 0f;
        animator.start();
    }

    /** Only animateY is offered, so every entry is always drawn. */
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
