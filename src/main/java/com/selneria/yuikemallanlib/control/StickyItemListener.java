/*
 * Callback for a StickyListView item event, flagging whether it was a header.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface StickyItemListener {
	void onStickyItemEvent(StickyListView sender, View view, int position, long id, boolean isHeader);
}
