/*
 * Callback for an item selection, passing the sender view and seq.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface ItemSelectListener {
	void onItemSelected(View sender, int seq);
}
