package com.branobex.physicsapp.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off without changing the current page.
 */
public class CustomViewPager extends ViewPager
{
	public boolean pagingEnabled = true;

	public CustomViewPager(
		final Context context,
		final AttributeSet attrs
	) {
		super(context, attrs);
	}

	/**
	 * Checks if paging is allowed before calling the superclass onInterceptTouchEvent().
	 *
	 * @param ev the touch event currently being observed
	 *
	 * @return true if paging is allowed, false otherwise
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
 		// Short-circuit: while paging is disabled, super is never called, so the pager neither
 		// intercepts nor handles swipes, and the touch reaches the children.
 		return this.pagingEnabled && super.onInterceptTouchEvent(ev);
	}


	/**
	 * Checks if paging is allowed before calling the superclass onTouchEvent().
	 *
	 * @param ev the touch event currently being observed
	 *
	 * @return true if paging is allowed, false otherwise
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Same gate as onInterceptTouchEvent; both must check the flag, or a drag that starts on
		// the pager itself still changes the page.
		return this.pagingEnabled && super.onTouchEvent(ev);
	}


	/**
	 * Sets the page paging capability of the pager to a given value.
	 *
	 * @param pagingEnabled the new page paging capability value
	 */
	public void setPagingEnabled(final boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
}
