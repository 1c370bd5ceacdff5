/*
 * Callback delivering a text string from a sender view.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;

public interface ViewStringListener {
	void onViewString(View sender, String text);
}
