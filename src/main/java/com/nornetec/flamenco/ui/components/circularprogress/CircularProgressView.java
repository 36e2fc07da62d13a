/*
 * Draws a ring arc whose sweep comes either from a percentage animated by setProgressAnimated or
 * from a fixed quarter turn rotated by an endless spin animation while indeterminate. Both
 * animators write the shared progress and startAngle fields and invalidate, and onDraw reads them
 * each frame. Detaching cancels both animators, and reattaching restarts only the spin.
 */
package com.nornetec.flamenco.ui.components.circularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nornetec.flamenco.R;

/**
 * A progress ring: an arc of 0..100 percent, or a turning arc while the progress is unknown.
 */
public class CircularProgressView extends View {

    private static final int MAX_PROGRESS = 100;
    private static final float INDETERMINATE_SWEEP = 90f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float startAngle = -90f;
    private boolean indeterminate;
    private ValueAnimator progressAnimator;
    private ValueAnimator spinAnimator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        paint.setColor(getResources().getColor(R.color.flm_colorAccent, context.getTheme()));
    }

    /**
     * Moves the arc to the given percentage over a short animation.
     */
    public void setProgressAnimated(int newProgress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Animates from the value currently drawn, so a cancelled animation carries on from where
        // it stopped; only the upper bound is capped, so 150 ends at 100 and a full ring.
        progressAnimator = ValueAnimator.ofFloat(progress, Math.min(newProgress, MAX_PROGRESS));
        progressAnimator.setDuration(300);
        progressAnimator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
    }

    public void setIndeterminate(boolean indeterminate) {
        // Returns early when nothing changes, so a second call with true does not start another
        // spin animator over the running one.
        if (this.indeterminate == indeterminate) {
            return;
        }
        this.indeterminate = indeterminate;
        if (indeterminate) {
            spinAnimator = ValueAnimator.ofFloat(0f, 360f);
            spinAnimator.setDuration(1000);
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(a -> {
                startAngle = (float) a.getAnimatedValue();
                invalidate();
            });
            spinAnimator.start();
        } else {
            if (spinAnimator != null) {
                spinAnimator.cancel();
                spinAnimator = null;
            }
            // Puts the arc's start back at the top, since Canvas angles begin at three o'clock and
            // -90 degrees is twelve o'clock.
            startAngle = -90f;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinAnimator != null) {
            spinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bounds by half the stroke so the stroked arc, which is centred on the oval's
        // edge, stays inside the padded area.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // For example, progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring drawn
        // clockwise from startAngle.
        float sweep = indeterminate ? INDETERMINATE_SWEEP : 360f * progress / MAX_PROGRESS;
        canvas.drawArc(bounds, startAngle, sweep, false, paint);
    }
}
