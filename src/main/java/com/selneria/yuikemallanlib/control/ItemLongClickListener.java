/*
 * Callback for an item long click, passing sender view and seq.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface ItemLongClickListener {
	void onItemLongClick(View sender, int seq);
}
