/*
 * Shows one adapter view per screen width, laying the views side by side as children and scrolling
 * them horizontally with a Scroller. loadedViews holds the children in order. currentBufferIndex
 * is the on-screen child's place in it and currentAdapterIndex is its adapter position.
 * setSelection and resetViews rebuild the whole window, while postViewSwitched slides it by one
 * view after each finished snap. A drag moves the scroll directly and a release snaps to a
 * neighbour or to the nearest screen; computeScroll drives that animation and triggers the slide
 * when it ends. The indicator receives every scroll change and every switch.
 */
package com.selneria.yuikemallanlib.control;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.selneria.yuikemallanlib.R;

/**
 * Horizontal flow of adapter views, one screen each, swiped or snapped. Only the current view
 * and sideBuffer views on each side are kept as children. The "broadcast" advances it on a timer.
 */
public class YkViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second, the unit set by the 1000 passed to computeCurrentVelocity,
	 * above which a release moves one whole screen.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Children in left-to-right order. setSelection and resetViews load the current view plus up
	 * to sideBuffer views on each side, with fewer near either end of the adapter.
	 */
	private final LinkedList<View> loadedViews = new LinkedList<View>();
	int currentBufferIndex;
	int currentAdapterIndex;
	/**
	 * Child index the scroller rests on; multiplied by the width it gives the scroll x.
	 */
	int currentScreen;
	/**
	 * Target child of a running snap, or INVALID_SCREEN when no snap is pending; computeScroll
	 * consumes it once the animation ends.
	 */
	private int nextScreen = INVALID_SCREEN;
	/**
	 * The XML constructor defaults this to 3, while the plain constructor keeps 2.
	 */
	private int sideBuffer = 2;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;
	private boolean firstLayout = true;
	/**
	 * Sign of the last snap request; postViewSwitched reads it to know which way to slide the
	 * window.
	 */
	private int lastScrollDirection;

	Adapter adapter;
	private FlowDataObserver dataObserver;
	private ViewFlowListener indicator;

	// broadcast: AutoScrollTask posts message 100 on autoScrollHandler every period
	final Handler autoScrollHandler = new AutoScrollHandler(this);
	boolean scrollForward = true;
	int edgeHold = 0;
	private Timer broadcastTimer;
	private long broadcastDelayed = 0;
	private long broadcastPeriod = 0;

	public YkViewFlow(Context context) {
		super(context);
		init();
	}

	public YkViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 3);
		a.recycle();
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setBroadcastDelayed(long delayed) {
		broadcastDelayed = delayed;
	}

	public void setBroadcastPeriod(long period) {
		broadcastPeriod = period;
	}

	/**
	 * Starts (or restarts) auto-advancing after the delay, one step each period.
	 */
	public void startBroadcast() {
		stopBroadcast();
		broadcastTimer = new Timer();
		// broadcastPeriod must be set above zero first, because Timer.schedule rejects a
		// non-positive period. The task runs on the Timer's own thread, so view work has to reach
		// the UI thread through autoScrollHandler.
		broadcastTimer.schedule(new AutoScrollTask(this), broadcastDelayed, broadcastPeriod);
	}

	public void stopBroadcast() {
		if (broadcastTimer != null) {
			broadcastTimer.cancel();
			broadcastTimer = null;
		}
		// Also drops advance messages that were posted but not yet handled, so none arrives after
		// stopping.
		autoScrollHandler.removeMessages(100);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the timer when the view leaves the window, so its thread does not keep posting
		// for a detached view.
		stopBroadcast();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is forced to exactly the flow's measured size, which is what makes one child
		// equal one screen width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = getMeasuredWidth();
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		if (firstLayout) {
			// The width is known only after measuring, so a zero-duration scroll here moves the
			// first layout straight onto currentScreen.
			scroller.startScroll(0, 0, currentScreen * width, 0, 0);
			firstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed edge to edge from x 0; the flow scrolls over them rather than moving
		// them.
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		final int action = ev.getAction();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the touch slop takes the gesture from the children.
			// The parent is then told not to intercept, so the flow keeps the drag.
			if (Math.abs(x - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = x;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState != TOUCH_STATE_SCROLLING && Math.abs(x - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// A positive delta means the finger moved left, so the content scrolls toward
				// later children.
				final int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				final int scrollX = getScrollX();
				if (deltaX < 0) {
					if (scrollX > 0) {
						// Clamped so the scroll never goes left of the first child: at scrollX 30,
						// a drag of -50 scrolls by only -30.
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// Room left before the last child's right edge reaches the view's right edge.
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which brings in the previous screen;
				// anything slower than SNAP_VELOCITY settles on the nearest screen.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					snapToDestination();
				}
			}
			recycleVelocityTracker();
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			recycleVelocityTracker();
			touchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (indicator != null) {
			// The indicator sees the offset as if every adapter view were a child.
			int perceived = l + (currentAdapterIndex - currentBufferIndex) * getWidth();
			// For example, if the view is child 2 of the window while showing adapter item 5 with
			// width 360, a scroll x of 720 becomes 720 + 3 * 360 = 1800, which is five widths.
			indicator.onFlowScrolled(perceived, t, oldl, oldt);
		}
	}

	private void snapToDestination() {
		final int screenWidth = getWidth();
		if (screenWidth == 0)
			return;
		// Adding half a width rounds to the nearest screen. With width 360, scroll 500 gives 680 /
		// 360 = 1 and scroll 560 gives 740 / 360 = 2.
		snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
	}

	/**
	 * Scrolls to the child at whichScreen; ignored while a scroll is still running. Once it ends
	 * the buffer moves one view in that direction.
	 */
	void snapToScreen(int whichScreen) {
		lastScrollDirection = whichScreen - currentScreen;
		if (!scroller.isFinished())
			return;
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		nextScreen = whichScreen;
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		// Duration is twice the distance in pixels, so one full 360-pixel screen takes 720 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the animation runs; each step scrolls and asks
		// for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			// The window is slid only after the animation has ended, so the children do not change
			// under a running scroll.
			currentScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
			nextScreen = INVALID_SCREEN;
			postViewSwitched(lastScrollDirection);
		}
	}

	private void setVisibleView(int indexInBuffer, boolean uiThread) {
		// A zero-duration scroll jumps straight to the child. When dx is 0 no scroll change fires,
		// so onScrollChanged is called here to keep the indicator current.
		currentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		int dx = (currentScreen * getWidth()) - scroller.getCurrX();
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0, 0);
		if (dx == 0)
			onScrollChanged(scroller.getCurrX(), scroller.getCurrY(), scroller.getCurrX(), scroller.getCurrY());
		// Callers not known to be on the UI thread pass false and get postInvalidate.
		if (uiThread)
			invalidate();
		else
			postInvalidate();
	}

	/**
	 * The adapter index of the view on screen.
	 */
	public int getCurrentScreen() {
		return currentAdapterIndex;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter stops its data changes from reaching this flow.
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			dataObserver = new FlowDataObserver(this);
			this.adapter.registerDataSetObserver(dataObserver);
		}
		if (this.adapter == null || this.adapter.getCount() == 0)
			return;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return (currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null);
	}

	public void setFlowIndicator(ViewFlowListener flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public void setSelection(int position) {
		// Cancels any pending snap, so computeScroll will not slide the window that this selection
		// builds.
		nextScreen = INVALID_SCREEN;
		scroller.forceFinished(true);
		if (adapter == null)
			return;
		position = Math.max(position, 0);
		position = Math.min(position, adapter.getCount() - 1);

		ArrayList<View> recycleViews = new ArrayList<View>();
		View recycleView;
		// Every current child is detached but kept, to be handed back to the adapter as a convert
		// view while the new window is built.
		while (!loadedViews.isEmpty()) {
			recycleViews.add(recycleView = loadedViews.remove());
			detachViewFromParent(recycleView);
		}

		View currentView = makeAndAddView(position, true, (recycleViews.isEmpty() ? null : recycleViews.remove(0)));
		loadedViews.addLast(currentView);
		// Each round adds one view on each side, the left one at the front and the right one at
		// the end, for offsets 1 to sideBuffer, stopping at either end of the adapter. For
		// example, position 0 with sideBuffer 2 loads items 0, 1 and 2.
		for (int offset = 1; sideBuffer - offset >= 0; offset++) {
			int leftIndex = position - offset;
			int rightIndex = position + offset;
			if (leftIndex >= 0)
				loadedViews.addFirst(makeAndAddView(leftIndex, false, (recycleViews.isEmpty() ? null : recycleViews.remove(0))));
			if (rightIndex < adapter.getCount())
				loadedViews.addLast(makeAndAddView(rightIndex, true, (recycleViews.isEmpty() ? null : recycleViews.remove(0))));
		}

		// Equals the number of left neighbours actually loaded.
		currentBufferIndex = loadedViews.indexOf(currentView);
		currentAdapterIndex = position;

		// Convert views the adapter did not need are removed for good.
		for (View view : recycleViews) {
			removeDetachedView(view, false);
		}
		requestLayout();
		setVisibleView(currentBufferIndex, false);
		if (indicator != null) {
			indicator.onItemLongClick(loadedViews.get(currentBufferIndex), currentAdapterIndex);
		}
	}

	/**
	 * Rebuilds the children around currentAdapterIndex after the data changed.
	 */
	void resetViews() {
		// Unlike setSelection, every view is thrown away and rebuilt without convert views,
		// keeping the same adapter position clamped to the new count.
		loadedViews.clear();
		removeAllViewsInLayout();
		if (adapter.getCount() > 0) {
			currentAdapterIndex = Math.min(currentAdapterIndex, adapter.getCount() - 1);
		}
		// Loads items currentAdapterIndex - sideBuffer through currentAdapterIndex + sideBuffer,
		// clipped to 0 and count - 1.
		for (int i = Math.max(0, currentAdapterIndex - sideBuffer); i < Math.min(adapter.getCount(), currentAdapterIndex + sideBuffer + 1); i++) {
			loadedViews.addLast(makeAndAddView(i, true, null));
			if (i == currentAdapterIndex)
				currentBufferIndex = loadedViews.size() - 1;
		}
		requestLayout();
	}

	private void postViewSwitched(int direction) {
		// A snap back to the same screen changes nothing.
		if (direction == 0)
			return;

		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			View recycleView = null;
			// drop the view that left the buffer on the left
			if (currentAdapterIndex > sideBuffer) {
				// Once the new index exceeds sideBuffer, the window holds one view too many on the
				// left, so the leftmost view is detached and the buffer index moves back by one.
				// For example, with sideBuffer 2, moving from item 2 to item 3 drops item 0.
				recycleView = loadedViews.removeFirst();
				detachViewFromParent(recycleView);
				currentBufferIndex--;
			}
			// The dropped view is reused as the convert view for the item entering on the right;
			// if no item lies that far right, it is removed instead.
			int newBufferIndex = currentAdapterIndex + sideBuffer;
			if (newBufferIndex < adapter.getCount())
				loadedViews.addLast(makeAndAddView(newBufferIndex, true, recycleView));
			else if (recycleView != null)
				removeDetachedView(recycleView, false);
		} else {
			currentAdapterIndex--;
			currentBufferIndex--;
			View recycleView = null;
			// drop the view that left the buffer on the right
			if (adapter.getCount() - 1 - currentAdapterIndex > sideBuffer) {
				// Dropped only when more than sideBuffer items still follow the new index, because
				// only then does the window hold one view too many on the right.
				recycleView = loadedViews.removeLast();
				detachViewFromParent(recycleView);
			}
			int newBufferIndex = currentAdapterIndex - sideBuffer;
			if (newBufferIndex > -1) {
				loadedViews.addFirst(makeAndAddView(newBufferIndex, false, recycleView));
				// A view put in front shifts the current view one place right in the window.
				currentBufferIndex++;
			} else if (recycleView != null) {
				removeDetachedView(recycleView, false);
			}
		}

		requestLayout();
		// The children were reshuffled, so the scroll is reset at once to the current child's new
		// index, keeping the same view on screen.
		setVisibleView(currentBufferIndex, true);
		if (indicator != null) {
			indicator.onItemLongClick(loadedViews.get(currentBufferIndex), currentAdapterIndex);
		}
	}

	private View setupChild(View child, boolean addToEnd, boolean recycle) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Views without layout params get full width and wrap-content height, though onMeasure
			// then forces the flow's size on them anyway.
			p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		}
		// A recycled view was only detached, so it is attached back. A new view is added without
		// its own layout request, and the callers request layout afterwards; an index of -1 means
		// the end.
		if (recycle)
			attachViewToParent(child, (addToEnd ? -1 : 0), p);
		else
			addViewInLayout(child, (addToEnd ? -1 : 0), p, true);
		return child;
	}

	private View makeAndAddView(int position, boolean addToEnd, View convertView) {
		View view = adapter.getView(position, convertView, this);
		// If the adapter made a new view instead of reusing the convert view, the unused detached
		// view is removed for good.
		if (convertView != null && view != convertView) {
			removeDetachedView(convertView, false);
		}
		return setupChild(view, addToEnd, convertView != null && view == convertView);
	}
}
