package com.nornetec.flamenco.ui.components.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A two-sided view: the first child is the front, the second the rear. A click turns it over with
 * a flip animation and tells the {@link OnFlippingListener}; the flip methods turn it from code
 * without telling it unless asked. A disabled FlipView ignores clicks.
 * <p>
 * Each FlipView fades in when first attached, a little later than the previous one, so a freshly
 * filled list appears row by row; {@link #resetLayoutAnimationDelay()} starts that cascade again.
 */
public class FlipView extends FrameLayout {

    public interface OnFlippingListener {
        void onFlipping(FlipView flipView, boolean flipped);
    }

    private static final long FLIP_DURATION_MS = 150;
    private static final long LAYOUT_ANIMATION_STEP_MS = 40;
    private static final long LAYOUT_ANIMATION_MAX_DELAY_MS = 400;
    private static long layoutAnimationDelay = 0;

    private boolean flipped;
    private OnFlippingListener onFlippingListener;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> flip(!flipped, true));
    }

    public static void resetLayoutAnimationDelay() {
        layoutAnimationDelay = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutAnimationDelay <= LAYOUT_ANIMATION_MAX_DELAY_MS) {
            setAlpha(0f);
            animate().alpha(1f).setStartDelay(layoutAnimationDelay).start();
            layoutAnimationDelay += LAYOUT_ANIMATION_STEP_MS;
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setOnFlippingListener(OnFlippingListener listener) {
        this.onFlippingListener = listener;
    }

    /**
     * Turns to the rear (true) or the front (false) with the animation. The listener hears of it
     * only when notifyListener is set.
     */
    public void flip(boolean showRear, boolean notifyListener) {
        if (showRear == flipped) {
            return;
        }
        flipped = showRear;
        // Cancelling also ends a running fade-in, so the view is made fully visible.
        animate().cancel();
        setAlpha(1f);
        animate().rotationY(90f).setStartDelay(0).setDuration(FLIP_DURATION_MS / 2).withEndAction(() -> {
            showSide();
            setRotationY(-90f);
            animate().rotationY(0f).setDuration(FLIP_DURATION_MS / 2).start();
        }).start();
        if (notifyListener && onFlippingListener != null) {
            onFlippingListener.onFlipping(this, flipped);
        }
    }

    /**
     * Shows the rear (true) or the front (false) at once, without animation or listener.
     */
    public void flipSilently(boolean showRear) {
        flipped = showRear;
        showSide();
    }

    private void showSide() {
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(flipped ? View.INVISIBLE : View.VISIBLE);
        }
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(flipped ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
