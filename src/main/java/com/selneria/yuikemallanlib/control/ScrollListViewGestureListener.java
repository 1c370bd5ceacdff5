/*
 * Gesture listener that lets a ScrollListView shift its own content when dragged down at the very
 * top. Only onScroll acts; the other callbacks claim no events. It reads the view's
 * isTouchingScroll flag and updates the view's lastY and deltaY fields, which it shares with the
 * view.
 */
package com.selneria.yuikemallanlib.control;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ScrollListViewGestureListener implements GestureDetector.OnGestureListener {

    final ScrollListView listView;

    ScrollListViewGestureListener(ScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        final int firstVisibleItem = listView.getFirstVisiblePosition();
        final int lastVisibleItem = listView.getLastVisiblePosition();
        // This is the index of the last item, not the item count.
        final int itemsCount = listView.getCount() - 1;

        final boolean doTouchScroll = listView.isTouchingScroll;
        boolean handled = false;

        // While a touch scroll is active but neither end of the list is visible, any offset is
        // cleared.
        if(doTouchScroll && firstVisibleItem != 0 && lastVisibleItem != itemsCount)
        {
            listView.scrollTo(0, 0);
        }
        else
        {
            // getChildAt takes a child index, not an adapter position; this only matches when
            // firstVisibleItem is 0.
            View listChild = listView.getChildAt(firstVisibleItem);
            if(!doTouchScroll)
            {
                // Before a pull starts, lastY follows the finger, so the first pull step measures
                // from the current touch point.
                listView.lastY = (int) e2.getRawY();
            }

            if(listChild != null)
            {
                //如果已经进入到了滚动的模式，就一直滚动。
                if(doTouchScroll
                        /*在列表头部而且没有滚动的时候向上拉到处理*/
                        || (firstVisibleItem == 0 && listChild.getTop() == 0 && distanceY < 0))
                {
                    // deltaY is the finger's movement since the last event, reversed. Dragging
                    // down from lastY 200 to 230 gives -30, which shifts the content 30 px down.
                    listView.deltaY = listView.lastY - (int)e2.getRawY();
                    listView.lastY = (int) e2.getRawY();
                    listView.scrollBy(0, listView.deltaY);
                    handled = true;
                }
            }
        }
        // Returns true only when this event scrolled the view.
        return handled;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
