/*
 * Listener bound to a YkViewFlow that also receives its scroll changes and long-click events.
 */
package com.selneria.yuikemallanlib.control;

public interface ViewFlowListener extends ItemLongClickListener {
    void setViewFlow(YkViewFlow viewFlow);
    void onFlowScrolled(int l, int t, int oldl, int oldt);
}
