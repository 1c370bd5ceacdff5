/*
 * A ScrollView that decides for each gesture whether the drag is vertical, which it intercepts and
 * scrolls, or horizontal, which it leaves to its children. shouldIntercept records the down point
 * and a copy of the down event, then locks lockDirection once movement passes the touch slop.
 * After interception the view receives moves without the down that began the gesture, so
 * handleTouch replays the saved down event first and scrolling starts from where the finger
 * landed. The saved copy is recycled on replay, on the next down, or on detach.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class YkScrollView extends ScrollView {

    private static final boolean DEBUG = ViewUtils.enabled;

    private float downX;

    private float downY;

    // Distance to determine it's a move
    private final int touchSlop;

    // Locked direction of the current gesture: 1 horizontal, -1 vertical, 0 not yet known.
    private int lockDirection = 0;
    
    private String lastInterceptLog = "";
    private String lastTouchLog = "";
    
    /**
     * Copy made in shouldIntercept; this view owns it and must recycle it.
     */
    private MotionEvent downEvent = null;
    
    /**
     * True between a down and an up or cancel seen by handleTouch itself, including a replayed
     * down.
     */
    private boolean touchDown = false;

    public YkScrollView(Context context) {
        super(context);
        // Touch slop in pixels, scaled for the device density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public YkScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public YkScrollView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = shouldIntercept(ev);
        if (DEBUG) {
            String log = "" + ev.getAction() + intercept;
            if (! log.equalsIgnoreCase(lastInterceptLog)) {
            }
            lastInterceptLog = log;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean used = handleTouch(ev);
        if (DEBUG) {
            String log = "" + ev.getAction() + used;
            if (! log.equalsIgnoreCase(lastTouchLog)) {
            }
            lastTouchLog = log;
        }
        return used;
    }
    
    /**
     * The replayed down sets touchDown, so the replay happens at most once per gesture.
     */
    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchDown = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchDown = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (! touchDown) {
                // replay the saved down event so the scroll starts from it
                onTouchEvent(downEvent);
                // Recycled and cleared right after the replay.
                downEvent.recycle();
                downEvent = null;
            }
            break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases a copy left over when the view leaves the window mid-gesture.
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    public boolean shouldIntercept(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Every down clears the lock, so each gesture decides its direction afresh.
            lockDirection = 0;
            downY = ev.getY();
            downX = ev.getX();
            if (downEvent != null) {
                downEvent.recycle();
            }
            // MotionEvent.obtain makes a copy, because the event passed in is reused by the system
            // after dispatch.
            downEvent = MotionEvent.obtain(ev);
            break;

        case MotionEvent.ACTION_MOVE:
            if (lockDirection == 1) {
                // Locked horizontally: leave the events to the children
                return false;
            } else if (lockDirection == -1) {
                // Locked vertically: intercept the events and scroll
                return true;
            }

            // Lock the direction once the movement exceeds the touch slop.
            float moveX = ev.getX();
            // Example with slop 8: dx 12 and dy 5 locks horizontal; dx 5 and dy 12 locks vertical;
            // equal distances lock horizontal because of the >= test.
            int deltaX = (int) Math.abs(moveX - downX);
            boolean touchSlopX = deltaX > touchSlop;

            float moveY = ev.getY();
            int deltaY = (int) Math.abs(moveY - downY);
            boolean touchSlopY = deltaY > touchSlop;

            if (touchSlopX) {
                if (deltaX >= deltaY) {
                    lockDirection = 1;
                }
                downX = moveX;
            }
            if (touchSlopY) {
                if (deltaY > deltaX) {
                    lockDirection = -1;
                }
                downY = moveY;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lockDirection = 0;
            break;
        }
        // Downs and moves before a lock return false, so children keep receiving events until the
        // drag is locked vertical.
        return false;
    }
}
