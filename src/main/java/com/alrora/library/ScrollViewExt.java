package com.alrora.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports scroll changes to a ScrollViewListener and whose scrolling can be
 * switched off, so a nested list gets the touch events.
 */
public class ScrollViewExt extends ScrollView {

	private ScrollViewListener scrollViewListener = null;
	private boolean enableScrolling = true;

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null removes the listener. It may be called from inside the listener's own callback.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setEnableScrolling(boolean enableScrolling) {
		this.enableScrolling = enableScrolling;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The listener is read once, so one that replaces itself still finishes this call.
		ScrollViewListener listener = scrollViewListener;
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (enableScrolling)
			return super.onInterceptTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (enableScrolling)
			return super.onTouchEvent(ev);
		return false;
	}
}
