/*
 * Callbacks fired when a GridWallScrollView's scroll ends, with or without flags.
 */
package com.selneria.yuikemallanlib.control;

public interface GridWallScrollEndListener {
    void onScrollEnd(GridWallScrollView sender);
    void onScrollEndFlagged(GridWallScrollView sender, boolean isOverflow, boolean toRear);
}
