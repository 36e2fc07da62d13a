/*
 * A staggered grid layout manager that, after each layout pass, closes any gap left before a
 * full-span item by stretching the views just before it along the scroll axis. Before a view's
 * first stretch, autofix stores its original layout size in a weak map. A recycler listener,
 * registered only while the manager is attached to a window, writes that size back when the holder
 * is recycled and drops the entry. Both constructors turn gap handling off.
 */
package com.nornetec.flamenco.ui.components.recyclerview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Map;
import java.util.WeakHashMap;

@Deprecated
public class AutofixStaggeredGridLayoutManager extends StaggeredGridLayoutManager
{

	private static final String TAG = AutofixStaggeredGridLayoutManager.class.getSimpleName();
	// The size each stretched view had before autofix first stretched it
	private final Map<View, Integer> sizesBeforeStretch = new WeakHashMap<>();
	// A recycled view may be bound to another item, so it gets back the size it had before autofix
	private final RecyclerView.RecyclerListener restoreSize = holder -> {
		// remove both reads and forgets the saved size, so a later stretch records the view's size
		// afresh.
		final Integer size = sizesBeforeStretch.remove(holder.itemView);
		if (size != null)
		{
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			// The orientation picks the same dimension that autofix stretched.
			if (getOrientation() == StaggeredGridLayoutManager.VERTICAL)
			{
				lp.height = size;
			}
			else
			{
				lp.width = size;
			}
			holder.itemView.setLayoutParams(lp);
		}
	};

	public AutofixStaggeredGridLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		setGapStrategy(GAP_HANDLING_NONE);
	}

	public AutofixStaggeredGridLayoutManager(final int spanCount, final int orientation)
	{
		super(spanCount, orientation);
		setGapStrategy(GAP_HANDLING_NONE);
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);
		// Paired with the removal in onDetachedFromWindow, so the listener is active only while
		// attached.
		view.addRecyclerListener(restoreSize);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		view.removeRecyclerListener(restoreSize);
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state)
	{
		super.onLayoutCompleted(state);
		// Runs after the base layout, so the decorated edges it reads are those of the finished
		// pass.
		autofix();
	}

	// Stretches the views preceding a full-span view so that no gap remains before it
	private void autofix()
	{
		for (int viewIndex = 0; viewIndex < getChildCount(); viewIndex++)
		{
			final View view = getChildAt(viewIndex);
			final int columnCount = getSpanCount();
			final int orientation = getOrientation();
			final StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)view
					.getLayoutParams();
			if (lp.isFullSpan())
			{
				final int viewTop = getDecoratedTop(view);
				final int viewLeft = getDecoratedLeft(view);

				for (int i = viewIndex - 1; i >= 0; i--)
				{
					// Only the columnCount children before the full-span view are checked; with 2
					// spans and a full-span view at index 5, that means indices 4 and 3.
					if (i < viewIndex - columnCount)
					{
						//Only check the immediate predecessors
						break;
					}
					final View predecessor = getChildAt(i);
					final int predBottom = getDecoratedBottom(predecessor);
					final int predRight = getDecoratedRight(predecessor);
					// Example: a predecessor with its bottom at 300 and a full-span top at 340
					// gives a displacement of 40, so its height becomes its measured height plus
					// 40.
					if (orientation == StaggeredGridLayoutManager.VERTICAL && predBottom < viewTop)
					{
						int displacement = viewTop - predBottom;
						Log.d(TAG, String.format("Fixing view at %1d with vertical gap: %2d", i, displacement));
						ViewGroup.LayoutParams predLp = predecessor.getLayoutParams();
						// Saved only on the first stretch, so later passes do not overwrite the
						// original with an already stretched size.
						if (!sizesBeforeStretch.containsKey(predecessor))
						{
							sizesBeforeStretch.put(predecessor, predLp.height);
						}
						// Uses the measured height rather than the layout param, which may hold a
						// size constant instead of pixels.
						predLp.height = predecessor.getMeasuredHeight() + displacement;
						predecessor.setLayoutParams(predLp);
						// Makes the manager drop its stored span assignments so the changed sizes
						// are laid out again.
						invalidateSpanAssignments();
					}
					else if (orientation == StaggeredGridLayoutManager.HORIZONTAL && predRight < viewLeft)
					{
						int displacement = viewLeft - predRight;
						Log.d(TAG, String.format("Fixing view at %1d with horizontal gap: %2d", i, displacement));
						ViewGroup.LayoutParams predLp = predecessor.getLayoutParams();
						if (!sizesBeforeStretch.containsKey(predecessor))
						{
							sizesBeforeStretch.put(predecessor, predLp.width);
						}
						// Same stretch as above on the width, for horizontal grids.
						predLp.width = predecessor.getMeasuredWidth() + displacement;
						predecessor.setLayoutParams(predLp);
						invalidateSpanAssignments();
					}
				}
			}
		}
	}
}
