/*
 * Reserves room for each item in getItemOffsets and, in line mode only, paints the divider into
 * that room in onDraw. Space mode adds half the spacing on every side, so two neighbours end a
 * full spacing apart. Line mode leaves room after the item along the scroll direction, and none
 * after the adapter's last item or when the theme has no divider.
 */
package com.nornetec.flamenco.ui.components.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Separates the items of a list that scrolls either way: a line (the theme's listDivider) after
 * every item but the last, or an empty space around each item. The direction follows the layout
 * manager: a horizontally scrolling list gets vertical lines.
 */
public class BiDirectionalDivider extends RecyclerView.ItemDecoration {

    public enum Mode {
        MODE_DIVIDER_LINE,
        MODE_DIVIDER_SPACE
    }

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private static final int SPACE_DP = 8;

    private final Mode mode;
    private final Drawable divider;
    private final int halfSpace;

    public BiDirectionalDivider(Context context, Mode mode) {
        this.mode = mode;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Half of 8 dp in pixels, rounded: at density 2.75 this is round(11) = 11 px, so adjacent
        // items end 22 px apart.
        halfSpace = Math.round(SPACE_DP * context.getResources().getDisplayMetrics().density / 2f);
    }

    private static boolean isHorizontal(RecyclerView parent) {
        // With no layout manager the list counts as vertical.
        return parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mode == Mode.MODE_DIVIDER_SPACE) {
            outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
            return;
        }
        // Compares with the adapter's item count, so only the final item of the data set gets no
        // room, wherever it sits on screen.
        boolean isLastItem = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        if (divider == null || isLastItem) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mode != Mode.MODE_DIVIDER_LINE || divider == null) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Skips the last item to match the zero offset it was given, so no line is drawn after
            // it.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                // Starts the line at the item's outer edge past its margin and adds its
                // translation, so lines move with animated items.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            }
            divider.draw(c);
        }
    }
}
