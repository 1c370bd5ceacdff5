/*
 * Callback for an item click, passing the sender view and seq.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View sender, int seq);
}
