/*
 * Scroll view that declines to intercept touches landing inside one chosen child of its content
 * container, so that child gets the whole gesture. Touches elsewhere go through ScrollView's
 * normal interception. The child is picked by index through setUnInterceptTouchItemIndex, 0 by
 * default.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int unInterceptIndex = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Rect frame = new Rect();
		getGlobalVisibleRect(frame);
		// Event coordinates are local to this view; adding the offset of its global visible rect
		// puts them in the same screen space as the child's getGlobalVisibleRect.
		int x = (int) ev.getX() + frame.left;
		int y = (int) ev.getY() + frame.top;
		// The scroll view's single child must be a ViewGroup, or this cast throws.
		ViewGroup container = (ViewGroup) getChildAt(0);
		if (container != null) {
			int limitIndex = container.getChildCount();
			// An index at or beyond the child count, such as 5 with 3 children, turns the
			// exception off.
			if (unInterceptIndex < limitIndex) {
				View view = container.getChildAt(unInterceptIndex);
				Rect itemFrame = new Rect();
				view.getGlobalVisibleRect(itemFrame);
				if (itemFrame.contains(x, y)) {
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setUnInterceptTouchItemIndex(int index) {
		unInterceptIndex = index;
	}
}
