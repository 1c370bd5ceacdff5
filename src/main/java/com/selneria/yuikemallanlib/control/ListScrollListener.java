/*
 * AbsListView scroll listener with an extra per-view onItemVisible callback.
 */
package com.selneria.yuikemallanlib.control;

import android.view.View;
import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener {
	void onItemVisible(View view);
}
