package com.selneria.yuikemallanlib.control;

/**
 * Called when a pull-up at the end of the list asks for more items.
 */
public interface LoadMoreListener {
	/**
	 * Takes no arguments, so the listener keeps track of which page to load next.
	 */
	void onLoadMore();
}
