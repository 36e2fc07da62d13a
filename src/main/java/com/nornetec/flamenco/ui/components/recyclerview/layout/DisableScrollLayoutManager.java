/*
 * A GridLayoutManager whose scrolling can be switched off per axis. Each constructor records what
 * the base class allows for each axis, and the overrides return true only when both the flag and
 * the base class allow scrolling. The setters change the flags at any time, but enabling an axis
 * that the base orientation does not scroll has no effect.
 */
package com.nornetec.flamenco.ui.components.recyclerview.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class DisableScrollLayoutManager extends GridLayoutManager
{
	private boolean isScrollVerticalEnabled;
	private boolean isScrollHorizontalEnabled;

	public DisableScrollLayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);
		init();
	}

	public DisableScrollLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout)
	{
		super(context, spanCount, orientation, reverseLayout);
		init();
	}

	public DisableScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Called after each super constructor, so the flags start from the orientation just set.
	 */
	private void init() {
		isScrollVerticalEnabled = super.canScrollVertically();
		isScrollHorizontalEnabled = super.canScrollHorizontally();
	}

	@Override
	public boolean canScrollVertically()
	{
		return isScrollVerticalEnabled && super.canScrollVertically();
	}

	@Override
	public boolean canScrollHorizontally()
	{
		return isScrollHorizontalEnabled && super.canScrollHorizontally();
	}

	public boolean isScrollVerticalEnabled()
	{
		return isScrollVerticalEnabled;
	}

	public boolean isScrollHorizontalEnabled()
	{
		return isScrollHorizontalEnabled;
	}

	public void setScrollVerticalEnabled(boolean scrollVerticalEnabled)
	{
		isScrollVerticalEnabled = scrollVerticalEnabled;
	}

	public void setScrollHorizontalEnabled(boolean scrollHorizontalEnabled)
	{
		isScrollHorizontalEnabled = scrollHorizontalEnabled;
	}
}
