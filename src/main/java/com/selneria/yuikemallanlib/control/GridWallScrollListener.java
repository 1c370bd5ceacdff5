/*
 * Callbacks giving a GridWallScrollView's top position, optionally with a fling flag.
 */
package com.selneria.yuikemallanlib.control;

public interface GridWallScrollListener {
    void onScrollPosition(GridWallScrollView sender, int top);
    void onScrollPositionFlagged(GridWallScrollView sender, int top, boolean isFling);
}
