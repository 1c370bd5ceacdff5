/*
 * A ListView that passes every touch event through a GestureDetector before normal dispatch and
 * records in isTouchingScroll whether the detector handled that event; how it decides is left to
 * ScrollListViewGestureListener.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

public class ScrollListView extends ListView{
	private static final Logger LOG = LoggerFactory.getLogger("ScrollListView");
	
	public ScrollListView(Context context) {
		super(context);
		
		gestureDetector = new GestureDetector(context, new ScrollListViewGestureListener(this));
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		gestureDetector = new GestureDetector(context, new ScrollListViewGestureListener(this));
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		gestureDetector = new GestureDetector(context, new ScrollListViewGestureListener(this));
	}

	int deltaY, lastY;
	boolean isTouchingScroll = false;
	GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (isTouchingScroll) {
				isTouchingScroll = false;
			}
		}

        // The detector's result for the current event decides the flag, including on UP and
        // CANCEL.
        if (!gestureDetector.onTouchEvent(ev)) {
        	isTouchingScroll = false;
        }else {
        	isTouchingScroll = true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
