/*
 * Draws a divider drawable, taken from the theme's android:listDivider attribute, after each child
 * of a RecyclerView and reserves matching space through item offsets. The orientation set in the
 * constructor or setOrientation decides where onDraw paints the divider: below items for
 * VERTICAL_LIST, to their right for HORIZONTAL_LIST. It also decides which edge of the offset rect
 * grows. The drawOnLast flag is read only by getItemOffsets, where it can drop the gap after the
 * final adapter item.
 */
package com.nornetec.flamenco.ui.components.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} used to draw a divider after each item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    /**
     * Holds a single attribute, so the resolved divider sits at index 0 of the obtained
     * TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    /**
     * When false, the last adapter item gets an empty offset rect in getItemOffsets.
     */
    private final boolean drawOnLast;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation, boolean drawOnLast) {
        // Resolves listDivider against the context's theme; the TypedArray is recycled once the
        // drawable has been read into mDivider.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
        this.drawOnLast = drawOnLast;
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted and anything else throws, so the else branches in onDraw and
        // getItemOffsets only ever see HORIZONTAL_LIST.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Spans the divider across the parent's width minus its horizontal padding, with its top edge
     * just under each visible child's bottom margin. Example: child bottom 200, bottomMargin 8,
     * translationY 0 and divider height 2 give bounds from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Adding the rounded translation keeps the divider attached to a child that an item
            // animation is moving.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical: a full-height strip, minus vertical padding, that starts right after
     * each child's right margin and is as wide as the divider's intrinsic width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Compares the layout position with the item count from State; with zero items the count
        // minus one is -1, so no position matches.
        boolean isLastItem = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition()
                == state.getItemCount() - 1;
        if (!drawOnLast && isLastItem) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The reserved space equals the divider's intrinsic size on the trailing edge, which is
        // where onDraw paints it.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
