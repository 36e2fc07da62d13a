// Small replacement for the unserved tooltip-tour library (written from the project's calls): shows one tour step over a target view.
package tourguide.tourguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Puts a dimmed overlay with a hole over the target, a pointer on the target and a tooltip with
 * a title and a description below the target (above it where there is no room below). Taps in
 * the hole reach the target; taps elsewhere go to the overlay's listener. cleanUp() removes it all.
 */
public class TourGuide {

    /** CLICK: the step waits for a tap, on the target or on the overlay. */
    public enum Technique {
        CLICK
    }

    private final Activity activity;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;
    private View overlayView;
    private View toolTipView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique argument is ignored in this stub, so every step acts the same whatever is
     * passed; the tooltip-tour library instead stores the technique it is given on the guide.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Shows the step once the target has been laid out. */
    public TourGuide playOn(View target) {
        target.post(() -> show(target));
        return this;
    }

    public void cleanUp() {
        for (View v : new View[]{overlayView, toolTipView}) {
            if (v != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        overlayView = null;
        toolTipView = null;
    }

    private void show(View target) {
        if (activity.isFinishing()) {
            return;
        }
        cleanUp();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootPos = new int[2], targetPos = new int[2];
        root.getLocationInWindow(rootPos);
        target.getLocationInWindow(targetPos);
        RectF hole = new RectF(targetPos[0] - rootPos[0], targetPos[1] - rootPos[1],
                targetPos[0] - rootPos[0] + target.getWidth(), targetPos[1] - rootPos[1] + target.getHeight());

        if (overlay != null || pointer != null) {
            overlayView = new OverlayView(activity, hole);
            root.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (toolTip != null) {
            toolTipView = buildToolTipView();
            int width = Math.min(root.getWidth(), (int) (320 * density()));
            toolTipView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int gap = (int) (8 * density());
            params.leftMargin = (int) Math.max(0, Math.min(root.getWidth() - toolTipView.getMeasuredWidth(),
                    hole.centerX() - toolTipView.getMeasuredWidth() / 2f));
            boolean below = hole.bottom + gap + toolTipView.getMeasuredHeight() <= root.getHeight();
            params.topMargin = (int) (below ? hole.bottom + gap
                    : Math.max(0, hole.top - gap - toolTipView.getMeasuredHeight()));
            root.addView(toolTipView, params);
        }
    }

    private float density() {
        return activity.getResources().getDisplayMetrics().density;
    }

    private View buildToolTipView() {
        int padding = (int) (12 * density());
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(padding, padding, padding, padding);
        box.setElevation(6 * density());
        String[] texts = {toolTip.title, toolTip.description};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                TextView tv = new TextView(activity);
                tv.setText(texts[i]);
                tv.setTextColor(Color.DKGRAY);
                if (i == 0) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextSize(16f);
                }
                box.addView(tv);
            }
        }
        return box;
    }

    @SuppressLint("ViewConstructor")
    private class OverlayView extends View {

        private final RectF hole;
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            paint.setColor(Color.argb(150, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (overlay != null) {
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                if (overlay.style == Overlay.Style.CIRCLE) {
                    path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
                } else {
                    path.addRect(hole, Path.Direction.CW);
                }
                canvas.drawPath(path, paint);
            }
            if (pointer != null) {
                pointer.draw(canvas, hole.centerX(), hole.centerY(), density());
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (hole.contains(event.getX(), event.getY())) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && overlay != null && overlay.onClickListener != null) {
                overlay.onClickListener.onClick(this);
            }
            return true;
        }
    }
}
