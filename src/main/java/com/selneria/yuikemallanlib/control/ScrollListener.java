/*
 * Callback that receives a new and old horizontal and vertical scroll position.
 */
package com.selneria.yuikemallanlib.control;

public interface ScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
