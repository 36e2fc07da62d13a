package com.nornetec.flamenco.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nornetec.flamenco.util.FViews;

/**
 * A spinner shown while something loads.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
    }

    /**
     * Shows or hides the spinner, fading when animate is true.
     */
    public void show(boolean show, boolean animate) {
        FViews.visib(this, show, animate);
    }
}
