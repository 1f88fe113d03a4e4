package com.alrora.library;

/*
 * Receives scroll position changes of a ScrollViewExt.
 */

public interface ScrollViewListener {

	    /**
	     * Gets the new and previous scroll offsets in pixels.
	     */
	    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);

}
