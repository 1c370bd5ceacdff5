/*
 * Grid view that watches each gesture's vertical travel and calls the load-more listener when the
 * finger lifts with the last item visible after moving up more than 300 pixels. The recorded cases
 * and all other actions still end in GridView's own onTouchEvent, so scrolling and clicks behave
 * as usual.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CategoryGridView extends GridView {
	/**
	 * Y of the last ACTION_DOWN, compared with the lift point on ACTION_UP.
	 */
	private float downY = 0;
	private float upY = 0;
	private LoadMoreListener listener;

	public CategoryGridView(Context context) {
		super(context);
	}

	public CategoryGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_UP:
			// only when scroll to the last item,and the pull up delta
			// greater than 300,execute refresh
			if (this.getLastVisiblePosition() == this.getCount() - 1
					&& this.getLastVisiblePosition() != -1) {
				// Reached only when the last visible position equals getCount() - 1 and is not -1;
				// the second test keeps an empty grid, where both sides are -1, from counting as
				// scrolled to the end.
				upY = y;
				// Positive when the finger moved up: down at 900 and up at 500 gives 400, which
				// passes the 300 check; a downward drag gives a negative value.
				float delta = downY - upY;
				if (delta > 300) {
					// trigger refresh here
					listener.onLoadMore();
				}
			}
			break;
		default:
			return super.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	public void setOnRefreshListener(LoadMoreListener refreshListener) {
		this.listener = refreshListener;
	}
}
