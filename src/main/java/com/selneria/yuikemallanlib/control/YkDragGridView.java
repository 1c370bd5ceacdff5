/*
 * Lays out head views stacked at the top followed by fixed-size grid cells in columnCount columns,
 * all shifted by a shared scrollOffset that touch moves and DragScrollRunnable advances. A long
 * press on a cell sets dragIndex and startDrag enlarges the item; moves then place it under the
 * finger, pick a drop slot via getDropIndex and animateShift the others, recording their shown
 * slots in positionMap. On release applyReorder reorders the children and lays them out again.
 * onInterceptTouchEvent takes the gesture from children only once a move is mainly vertical, and
 * onTouch replays the saved down event when it missed it.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The view registers itself as its own touch, click and long-click listener in setupListeners; the
 * public setOnClickListener override only stores the caller's listener, which onClick forwards to.
 */
public class YkDragGridView extends ViewGroup implements android.view.View.OnClickListener, android.view.View.OnLongClickListener, android.view.View.OnTouchListener, HandlerCallback {
	private static final boolean DEBUG = ViewUtils.enabled;
	
	private int columnCount= 2;
	private int horizontalSpacing = 0;
	int verticalSpacing = 0;
	private int itemWidth = 0;
	int itemHeight = 0;
	protected View.OnClickListener clickListener;
	private DragGridListener itemClickListener;
	protected ScrollListener rearrangeListener;
	private View headView = null;
	
	public void setDragMoveEnabled(boolean value){
		this.dragMoveEnabled = value;
	}
	public void setLastGridFixed(boolean value){
		this.lastGridFixed = value;
	}
	private boolean dragMoveEnabled = true;
	private boolean lastGridFixed = false;
	
	public YkDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attribute indices map as 0 columns, 1 horizontal spacing, 2 vertical spacing, 3 item
		// height and 4 item width, each passed through LayoutSizer.toPixels.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.YkDragGridView);
		columnCount = LayoutSizer.toPixels(a.getString(0));
		horizontalSpacing = LayoutSizer.toPixels(a.getString(1));
		verticalSpacing = LayoutSizer.toPixels(a.getString(2));
		itemWidth = LayoutSizer.toPixels(a.getString(4));
		itemHeight = LayoutSizer.toPixels(a.getString(3));
		a.recycle();
		
		setupListeners();
		// Without this, getChildDrawingOrder is never consulted and the dragged item could be
		// drawn under its neighbours.
		setChildrenDrawingOrderEnabled(true);
		
		// Field initializers have already run, so handler and scrollRunnable exist here; removing
		// first keeps at most one pending tick, the first fires after 500 ms and the runnable then
		// reposts itself every 100 ms.
		handler.removeCallbacks(scrollRunnable);
		handler.postAtTime(scrollRunnable, SystemClock.uptimeMillis() + 500);
		
		styleHelper = new LayoutSizer(context, attrs, this, this.getBackground());
		
	}
	
	@Override
	public void onMessage(WeakHandler handler, Message msg){
		
	}
	
	private int closeButtonId = -1;
	private final Set<Integer> dragHideIds = new HashSet<Integer>();
	public void setCloseButtonId(int id){
		this.closeButtonId = id;
	}
	public void setDragHideIds(int[] ids){
		this.dragHideIds.clear();
		for(int i : ids){
			this.dragHideIds.add(i);
		}
	}
	

	
	private LayoutSizer styleHelper = null;
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Until the constructor assigns styleHelper, layout params passed in are dropped rather
		// than applied.
		if(styleHelper != null){
			super.setLayoutParams(params);
		}
	}
	
	protected void setupListeners(){
		setOnTouchListener(this);
		// Goes to super because this class's own setOnClickListener only stores the listener
		// instead of registering it.
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	
	public void addHeadView(View view) {
		// Each head view is inserted at child index 0, ahead of earlier ones, and headViewCount
		// grows so grid indices stay offset past all head views; only the latest one is kept in
		// headView.
		super.addView(view, 0, view.getLayoutParams());
		this.headView = view;
		headViewCount++;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for(int index = 0; index < getChildCount(); index++){
			View child = getChildAt(index);
			try
			{
				MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
				
				// ORing a size with EXACTLY builds an exact measure spec; a 100 px wide child with
				// 5 px side margins is measured at exactly 110 px, while children without margin
				// params fall to the catch and use width and height alone.
				int childWidthSpec = (lp.width + lp.leftMargin + lp.rightMargin) | MeasureSpec.EXACTLY;
				int childHeightSpec = (lp.height + lp.topMargin + lp.bottomMargin) | MeasureSpec.EXACTLY;
				child.measure(childWidthSpec, childHeightSpec);
			}
			catch(ClassCastException e){
				LayoutParams lp = child.getLayoutParams();
				int childWidthSpec = lp.width | MeasureSpec.EXACTLY;
				int childHeightSpec = lp.height | MeasureSpec.EXACTLY;
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}
	
	/**
	 * One entry per grid child in grid-index order: -1 means the item is shown in its own slot,
	 * otherwise the slot animateShift last moved it to; add and remove methods keep it in step
	 * with the grid children.
	 */
	protected ArrayList<Integer> positionMap = new ArrayList<Integer>();
	protected int headViewCount = 0;
	@Override
	public void addView(View child) {
		super.addView(child); 
		positionMap.add(-1); 
	}
	
	public void addGridView(View child) {
		super.addView(child); 
		positionMap.add(-1); 
	}
	
	/**
	 * index is a grid index, so the child lands after all head views and positionMap gets its -1
	 * entry at the same position.
	 */
	public void addGridViewAt(int index, View child){
		super.addView(child, headViewCount + index);
		positionMap.add(index, -1);
	}
	
	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		// Head view removals have no positionMap entry to drop.
		if(index >= headViewCount){
			positionMap.remove(index - headViewCount);
		}
	}
	
	public void removeGridViewAt(int index) {
		super.removeViewAt(headViewCount + index);
		positionMap.remove(index);
	}
	
	/**
	 * Lays the items out again in their slots.
	 */
	public void refreshLayout() {
		requestLayout();
		invalidate();
	}
	
	private int getHeadviewHeight() { 
		int height = 0;
		for(int i = 0; i < headViewCount; i++){
			// Sums height plus vertical margins of every head view, which is also how far onLayout
			// pushes the grid down.
			MarginLayoutParams lp = (MarginLayoutParams)getChildAt(i).getLayoutParams();
			height += lp.height + lp.topMargin + lp.bottomMargin;
		}
		return height; 
	}
	
	private int getHeadviewWidth() { 
		int width = 0;
		if(headView!=null){
			MarginLayoutParams lp = (MarginLayoutParams)headView.getLayoutParams();
			width = lp.width + lp.leftMargin + lp.rightMargin;
		}
		return width; 
	}
	
	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		// Arguments are ignored, which lets onTouch and DragScrollRunnable call this directly
		// after changing scrollOffset; the dragged item is skipped so it stays where onTouch
		// placed it under the finger.
		int headTop = 0;
		for(int index = 0; index < getChildCount(); index++){
			if(index < this.headViewCount){
				View child = getChildAt(index);
				MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
				child.layout(lp.leftMargin, headTop + lp.topMargin - scrollOffset, lp.leftMargin + lp.width, headTop + lp.topMargin - scrollOffset + lp.height);
				headTop += lp.topMargin + lp.height + lp.bottomMargin;
			}
			else{
				int gridIndex = index - this.headViewCount;
				if(gridIndex != dragIndex){
					Point to = getItemOrigin(gridIndex);
					getChildAt(index).layout(to.x, to.y, to.x + itemWidth, to.y + itemHeight);
				}
			}
		}
	}
	
	// The dragged item is drawn last so it stays on top of the others.
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Maps drawing position i to a child index; with 5 children, 1 head view and dragIndex 1,
		// positions 0 to 4 draw children 0, 1, 3, 4, 2, so child 2 is drawn last.
		if (dragIndex == -1) {
			return i;
		} else if (i == childCount - 1) {
			return dragIndex + headViewCount;
		} else if (i >= dragIndex + headViewCount) {
			return i + 1;
		}
		return i;
	}
	
	public int getIndexAt(int x, int y) {
		// Combines the cell column from getColumnAt and the cell row from getRowAt into column +
		// row * columnCount; with 3 columns, column 1 and row 2 give 7, kept only if fewer than
		// the grid child count, otherwise -1.
		int row = getColumnAt(x);
		int column = getRowAt(scrollOffset + y);
		int ret = -1;
		if (row != -1 && column != -1) {
			ret = row + column * columnCount;
			if (ret < getChildCount() - this.headViewCount)
				return ret;
			ret = -1;
		}
		return ret;
	}

	protected int getColumnAt(int x) {
		// Walks cell by cell; with spacing 10 and itemWidth 100, x = 125 gives 115, then 5 after
		// one step, so column 1, while x = 112 lands in the gap and yields -1.
		x -= horizontalSpacing;
		int column = 0;
		while (x > 0) {
			if (x < itemWidth) {
				return column;
			}
			x -= itemWidth + horizontalSpacing;
			column++;
		}
		return -1;
	}

	protected int getRowAt(int y) {
		// y is a content coordinate; head view height and the first spacing are removed before
		// stepping rows the same way as columns.
		y -= getHeadviewHeight() + verticalSpacing;
		int row = 0;
		while (y > 0) {
			if (y < itemHeight) {
				return row;
			}
			y -= itemHeight + verticalSpacing;
			row++;
		}
		return -1;
	}
	
	protected int getDropIndex(int x, int y) {
		int ret = getNearestIndex(x, y);
		// With the last cell fixed, a drop on it is moved one slot earlier so nothing displaces
		// the last item.
		if(lastGridFixed && ret == getGridChildCount() - 1){
			return ret - 1;
		}
		return ret;
	}

	protected int getNearestIndex(int x, int y) {
		if (getRowAt(scrollOffset + y) == -1) {
			return -1;
		}
		int index = getIndexAt(x, y);
		if (index != -1) {
			return index;
		}
		// When the finger is in a horizontal gap, probes a quarter item width to each side; a hit
		// on the right cell b gives b - 1 if the dragged item lies before b, and a hit on the left
		// cell a gives a + 1 unless the dragged item is at or after a.
		int a = getIndexAt(x - itemWidth / 4, y);
		int b = getIndexAt(x + itemWidth / 4, y);
		if (a != -1 || b != -1) {
			if (b > -1){ 
				return dragIndex < b ? b - 1 : b; 
			}
			else if (a > -1){ 
				return dragIndex < a + 1 ? a : a + 1; 
			}
			else{ 
				return -1; 
			}
		} else {
			// Both probes missed, so this returns -1.
			return index;
		}
	}

	protected Point getItemOrigin(int index) {
		// With 2 columns, spacing 10 and 100 px cells, index 3 is column 1, row 1, giving x = 120
		// and y = 120 minus scrollOffset plus the head views' height.
		Point ret = new Point();
		int column = index % columnCount;
		int row = index / columnCount;
		ret.x = horizontalSpacing + column * (itemWidth + horizontalSpacing);
		ret.y = verticalSpacing + row * (itemHeight + verticalSpacing)
				- scrollOffset + this.getHeadviewHeight();
		return ret;
	}
	/**
	 * Despite the names these hold view-relative getX and getY from the down event, and
	 * shouldIntercept moves them to the latest position each time a move passes the slop on that
	 * axis.
	 */
	private float touchDownRawX;
	private float touchDownRawY;
	@Override
	public void onClick(View view) {
		// onTouch clears clickEnabled once the finger has moved more than 8 px vertically, so a
		// scroll does not end in a click.
		if(clickEnabled){
			if (clickListener != null) {
				clickListener.onClick(view);
			}
			if (editMode) {
				boolean isClosed = false;
				if(getLastGridIndex() != -1){
					YkImageView closeBtn = (YkImageView)getGridChildAt(getLastGridIndex()).findViewById(this.closeButtonId);
		    		if(closeBtn != null){
		    			Rect rect = closeBtn.getDecorRect(this);
		    			rect.left -= 5;
		    			rect.top -= 5;
		    			rect.right += 10;
		    			rect.bottom += 10;
		    			if(rect.contains(downTouchX, downTouchY)){
		    				isClosed = true;
		    			}
		    		}
				}
				if(isClosed){
					int lastGridIndex = getLastGridIndex();
					if (itemClickListener != null && lastGridIndex != -1) {
						itemClickListener.onDragStart(this,
								getGridChildAt(lastGridIndex), lastGridIndex);
					}
	    		}
	    		else{
	    			setEditMode(false);
	    		}
			} else {
				if (itemClickListener != null && getLastGridIndex() != -1) {
					itemClickListener.onDragEnd(this,
							getGridChildAt(getLastGridIndex()),
							getLastGridIndex());
				}
			}
		}
	}
	public View getGridChildAt(int index) {
		return getChildAt(headViewCount + index);
	}

	@Override
	public boolean onLongClick(View view) {
		// A drag starts only when the down point hit a cell, dragging is enabled and the cell is
		// not the fixed last one; returning true consumes the long press.
		boolean ok = false;
		
		if(clickEnabled){
			int lastGridIndex = getLastGridIndex();
			if (lastGridIndex != -1 && dragMoveEnabled && !(lastGridFixed && headViewCount + lastGridIndex == getChildCount() - 1)) {
				dragIndex = lastGridIndex;
				startDrag();
				ok = true;
			}
		}
		return ok;
	}
	
	private String lastInterceptState = "";
	private String lastTouchState = "";
	/**
	 * Movement in pixels a finger must exceed on an axis before shouldIntercept decides the
	 * gesture direction.
	 */
	private final int touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
	// 0 = undecided, 1 = horizontal move, -1 = vertical move (intercepted)
	private int touchMode = 0;
	/**
	 * A copy of the latest down event, owned by this view and recycled on the next down, after
	 * onTouch replays it, or on detach.
	 */
	private MotionEvent downEvent = null;
	/**
	 * Set when onTouch saw the down itself; false on a move means the down went to a child and
	 * must be replayed.
	 */
	private boolean hasPendingDown = false;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean value = shouldIntercept(ev);
		if(DEBUG){
			String state = ""+ev.getAction() + value;
			if(state.equalsIgnoreCase(lastInterceptState)){
				
			}
			else{
			}
			lastInterceptState = state;	
		}
		return value;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean value = superOnTouchEvent(event);
		if(DEBUG){
			String state = ""+event.getAction() + value;
			if(state.equalsIgnoreCase(lastTouchState)){
				
			}
			else{
			}
			lastTouchState = state;	
		}
		
		return value;
	}
		
	public boolean superOnTouchEvent(MotionEvent event) { 
		return super.onTouchEvent(event); 
	}
	
	/**
	 * With a slop of 8, a move of dx 12 and dy 5 sets horizontal mode and the gesture stays with
	 * the children until the next down, while dx 3 and dy 15 sets vertical mode and every later
	 * move is intercepted.
	 */
	public boolean shouldIntercept(MotionEvent ev) {
		boolean value = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = 0;
			
			this.touchDownRawY = ev.getY();
			this.touchDownRawX = ev.getX();
			
			if(downEvent != null){
				downEvent.recycle();
			}
			// The framework recycles ev after dispatch, so a copy is kept for the replay in
			// onTouch.
			downEvent = MotionEvent.obtain(ev); 
			break;
		case MotionEvent.ACTION_MOVE:
			
			
			if(touchMode == 1){
				break;
			}
			else if(touchMode == -1){
				value = true;
				break;
			}
			else{
				int edge = this.touchSlop;
				float rawY = ev.getY();
				int offsetY = (int)Math.abs(rawY - this.touchDownRawY);
				boolean yChanged = offsetY > edge;
				
				float rawX = ev.getX();
				int offsetX = (int)Math.abs(rawX - this.touchDownRawX);
				boolean xChanged = offsetX > edge;
				
				if(xChanged){
					if(offsetX >= offsetY){
						touchMode = 1;
					}
					// Moving the reference point makes later offsets relative to the last crossing
					// rather than the original down.
					this.touchDownRawX = rawX;
				}
				
				if(yChanged){
					if(offsetY > offsetX){
						touchMode = -1;
					}
					this.touchDownRawY = rawY;
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting here makes each new gesture decide its direction afresh.
			touchMode = 0;
			break;
		}
		
		
		return value; 
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(downEvent != null){
			downEvent.recycle();
			downEvent = null;
		}
	}
	
	/**
	 * Set to the last move's dy in pixels; DragScrollRunnable continues it as a fling after the
	 * finger lifts.
	 */
	protected float flingVelocity = 0;
	/**
	 * Grid index of the item being dragged, or -1; targetIndex is the drop slot chosen during the
	 * drag, or -1.
	 */
	protected int dragIndex = -1;
	protected int targetIndex = -1;
	protected int lastTouchX = -1;
	protected int lastTouchY = -1;
	protected int downTouchX = -1;
	protected int downTouchY = -1;
	protected boolean clickEnabled = true;
	/**
	 * True between down and up or cancel; clampScroll and DragScrollRunnable hold back
	 * rubber-banding and flinging while set.
	 */
	protected boolean touching = false;
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking with 0xFF drops the pointer-index bits so multi-touch variants compare equal to
		// the basic actions.
		switch (event.getAction() & 0xFF) {
		case MotionEvent.ACTION_DOWN:
			clickEnabled = true;
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			
			downTouchX = (int) event.getX();
			downTouchY = (int) event.getY();
			
			touching = true;
			hasPendingDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			
			// The down event went to a child; replay it here first.
			if(!hasPendingDown){
				// The replayed down sets hasPendingDown to true, so this replay happens at most
				// once per gesture.
				onTouch(view, this.downEvent);
				this.downEvent.recycle();
				this.downEvent = null;
			}
			
			// A finger moving up gives a positive dy, which increases scrollOffset and shows
			// content further down.
			int dy = lastTouchY - (int) event.getY();
			if (dragIndex != -1) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				// The dragged item is laid out 1.2 times its size centred on the finger; a 100 px
				// item at finger (200, 300) spans 140 to 260 by 240 to 360.
				int left = Math.round((x - itemWidth * 1.2f * 0.5f));
				int top = Math.round((y - itemHeight * 1.2f * 0.5f));
				getChildAt(dragIndex + headViewCount).layout(
						left,
						top,
						Math.round(left + itemWidth * 1.2f),
						Math.round(top + itemHeight * 1.2f));
				applyDragScale(getChildAt(dragIndex + headViewCount), 1.2f, true, true);
				
				int index = getDropIndex(x, y);
				// Shifting only when the slot changes means neighbours animate once per new drop
				// target, not on every move.
				if (targetIndex != index && index != -1) {
					animateShift(index);
					targetIndex = index;
				}
			} else {
				scrollOffset += dy;
				clampScroll();
				onLayout(true, getLeft(), getTop(), getRight(), getBottom());
			}
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			flingVelocity = dy;
			if (Math.abs(downTouchY - (int) event.getY()) > 8) {
				clickEnabled = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release a dragged item returns to normal scale and is either reordered into the
			// chosen slot or snapped back to its own.
			if(dragIndex != -1){
				View dragItem = getChildAt(dragIndex + headViewCount);
				applyDragScale(dragItem, 1.0f, true, false);
				if (targetIndex != -1) {
					applyReorder();
				}
				else{
					Point origin = getItemOrigin(dragIndex);
					dragItem.layout(origin.x, origin.y, origin.x + itemWidth, origin.y + itemHeight);
				}
				dragItem.clearAnimation();
				targetIndex = -1;
				dragIndex = -1;
			}
			
			touching = false;
			
			hasPendingDown = false;
			break;
		default:
			break;
		}

		// Returning true while dragging keeps the view's own onTouchEvent from running, so no
		// click or long click fires mid-drag.
		return dragIndex != -1;
	}
	private void applyDragScale(View view, float scale, boolean isRekusive, boolean visible) {
		// Only descendants that implement StateListener get its calls.
		// Non-ViewGroups end the recursion through the caught ClassCastException.
		if(!isRekusive && view instanceof StateListener){
			((StateListener)view).setProgress(scale);
			((StateListener)view).reset();
			if(this.dragHideIds.contains(view.getId())){
				((StateListener)view).setVisible(visible);
			}
		}
		
		// When visible is true the close button gets resource 0 with one tag, otherwise the close
		// drawable with another.
		if(view.getId() == this.closeButtonId && closeButtonId != -1){
			YkImageView closeBtn = (YkImageView)view;
			if(visible){
				closeBtn.setImageResource_fordrag(0, "yklayout/cleared");
			}
    		else{
    			closeBtn.setImageResource_fordrag(R.drawable.ykas_mainview_btn_close, "yklayout/close");
    		}
		}
		
		try{
			ViewGroup vg = (ViewGroup)view;
			for(int i = 0; i < vg.getChildCount(); i++){
				applyDragScale(vg.getChildAt(i), scale, false, visible);
			}
		}
		catch(ClassCastException cce){
		}
	}
	
	/**
	 * Whether the grid items' close buttons are faded in.
	 */
	private boolean editMode = false;
	
	public void exitEditMode(){
		if(editMode){
			setEditMode(false);
		}
	}
	
	private void setEditMode(boolean isEditMode){
		if(isEditMode != editMode){
			editMode = isEditMode;
			for (int i = 0; i < getChildCount(); i++) {
				if(i < headViewCount){
					continue;
				}
				
				View contentItem = getChildAt(i);
	    		if(closeButtonId != -1){
	    			YkImageView closeBtn = (YkImageView)contentItem.findViewById(this.closeButtonId);
	    			if(closeBtn != null){
	    				closeBtn.setImageResource_fordrag(isEditMode ? R.drawable.ykas_mainview_btn_close : 0, isEditMode ? "swith/close" : "swith/cleared");
	    				
	    				if((dragIndex == -1 || i != headViewCount + dragIndex)){
		    				// An unmeasured button triggers measure(0,0) on its item, which is
		    				// UNSPECIFIED with size 0, before the fade starts.
		    				if(closeBtn.getMeasuredHeight() <= 0 || closeBtn.getMeasuredWidth() <= 0){
		    			        contentItem.measure(0,0);
		    				}
			    			
			    			Animation animation = null;
			    			if(isEditMode){
			    				animation = new AlphaAnimation(0,1);
			    			}
			    			else{
			    				animation = new AlphaAnimation(1,0);
			    			}
			    			animation.setDuration(200);
			    			animation.setFillEnabled(true);
			    			// fillAfter keeps the final alpha after the 200 ms fade; the dragged
			    			// item's button only has its animation cleared.
			    			animation.setFillAfter(true);
			    			closeBtn.clearAnimation();
			    			closeBtn.startAnimation(animation); 
	    				}
	    				else{
	    					closeBtn.clearAnimation();
	    				}
	    			}
	    		}
			}
		}
	}
	
	protected void startDrag() {
		View dragItem = getChildAt(dragIndex+headViewCount);
		if(dragItem != null){
			setEditMode(true);
			
			final float originDragItemCenterFactor = 0.5f;
			final Point originDragItemCenter = new Point(Math.round((dragItem.getLeft()+dragItem.getRight())/2f), Math.round((dragItem.getTop()+dragItem.getBottom())/2f));
			final float scaleFactor = 1.2f;
			// The enlarged box is pulled back by half the extra size so it stays centred on the
			// slot; a 100 px item gets 120 px starting 10 px left of its origin.
			final int childX = Math.round(getItemOrigin(dragIndex).x - itemWidth * (scaleFactor - 1.0f) * originDragItemCenterFactor);
			final int childY = Math.round(getItemOrigin(dragIndex).y - itemHeight * (scaleFactor - 1.0f) * originDragItemCenterFactor);
			dragItem.layout(childX, childY, Math.round(childX + itemWidth * scaleFactor), Math.round(childY + itemHeight * scaleFactor));
			applyDragScale(dragItem, scaleFactor, true, true);
			final Point afterDragItemCenter = new Point(Math.round((dragItem.getLeft()+dragItem.getRight())/2f), Math.round((dragItem.getTop()+dragItem.getBottom())/2f));
			
			AnimationSet set = new AnimationSet(true);
			// Scaling from 1/1.2 up to 1 around the box centre makes the item appear to grow from
			// its original size while it fades to 75% alpha.
			Animation animation = new ScaleAnimation(1f/scaleFactor, 1, 1f/scaleFactor, 1, itemWidth * scaleFactor * originDragItemCenterFactor, itemHeight * scaleFactor * originDragItemCenterFactor);
			animation.setDuration(200);
			set.addAnimation(animation);
			animation = new AlphaAnimation(1,0.75f);
			animation.setDuration(200);
			set.addAnimation(animation);
			set.setFillEnabled(true);
			set.setFillAfter(true);
			dragItem.clearAnimation();
			dragItem.startAnimation(set);
		}
	}

	protected void animateShift(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (i < headViewCount) {
				continue;
			}
			int dragIndex = this.dragIndex;
			int gridIndex = i - headViewCount;
			if(gridIndex != dragIndex){
				int target = gridIndex;
				// Items between the old and new slot move one step toward the gap; with dragIndex
				// 1 and index 3, items 2 and 3 target slots 1 and 2.
				if (dragIndex < index && gridIndex >= dragIndex + 1 && gridIndex <= index) {
					target--;
				} else if (index < dragIndex && gridIndex >= index && gridIndex < dragIndex) {
					target++;
				}
				
				// Starts from the slot the item is currently shown in, so repeated targets chain
				// smoothly; an item already there is skipped.
				int dragTceOri = (positionMap.get(gridIndex) != -1 ? positionMap.get(gridIndex) : gridIndex);
				int dragTceTar = target;
				
				if (dragTceOri == dragTceTar) {
					continue;
				}
				
				Point oriPoint = getItemOrigin(dragTceOri);
				Point tarPoint = getItemOrigin(dragTceTar);
				// TranslateAnimation offsets are relative to the view's laid-out position, so both
				// slots are converted into deltas from its left and top.
				Point oriPointX = new Point(oriPoint.x - view.getLeft(), oriPoint.y - view.getTop());
				Point tarPointX = new Point(tarPoint.x - view.getLeft(), tarPoint.y - view.getTop());
				TranslateAnimation move = new TranslateAnimation(Animation.ABSOLUTE, oriPointX.x, Animation.ABSOLUTE, tarPointX.x,
					    Animation.ABSOLUTE, oriPointX.y, Animation.ABSOLUTE, tarPointX.y);
				
				move.setDuration(200);
					
				move.setFillEnabled(true);
				move.setFillAfter(true);
				view.clearAnimation();
				view.startAnimation(move);
				
				positionMap.set(gridIndex, target);
			}
		}
	}
	
	protected void applyReorder() {
		
		if (rearrangeListener != null) {
			// The listener receives grid indices and the matching child indices.
			rearrangeListener.onScrollChanged(dragIndex, targetIndex, dragIndex + headViewCount, targetIndex + headViewCount);
		}
		
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
			views.add(getChildAt(i));
		}
		removeAllViews();
		
		// Swaps step the dragged view one position at a time; with 1 head view, dragIndex 1 and
		// target 3 it swaps children 2 and 3, then 3 and 4, and a target equal to the list size
		// moves it to the end in one step.
		while (dragIndex != targetIndex) {
			if (targetIndex + headViewCount == views.size()) { 
				views.add(views.remove(dragIndex + headViewCount));
				dragIndex = targetIndex;
			} else if (dragIndex < targetIndex) {
				Collections.swap(views, dragIndex + headViewCount, dragIndex + headViewCount + 1);
				dragIndex++;
			} else if (dragIndex > targetIndex) {
				Collections.swap(views, dragIndex + headViewCount, dragIndex + headViewCount - 1);
				dragIndex--;
			}
		}
		for (int i = 0; i < views.size(); i++) {
			addView(views.get(i));
			if(i >= headViewCount){
				positionMap.set(i - headViewCount,  -1);
			}
		}
		
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
	}
	
	protected Runnable scrollRunnable = new DragScrollRunnable(this);
	protected int scrollOffset = 0;
	protected Handler handler = new WeakHandler(this);
	// State seen by the last scroll tick, used to skip redundant relayouts.
	int previousDragIndex = -1;
	int previousScrollOffset = -1;
	float previousFlingVelocity = -1.0f;
	
	protected void clampScroll() {
		// Within 3 px of an edge the offset snaps to it; beyond that and with no finger down a
		// third of the overshoot is removed per call, e.g. -60 to -40 to -27, and the hard limit
		// is a third of the height past either end.
		int stretch = 3;
		int overreach = getHeight() / 3;
		// Content shorter than the view makes getMaxScroll negative, so the top is used as the
		// maximum too.
		int max = Math.max(getMaxScroll(), 0);
		if (scrollOffset < -overreach) {
			scrollOffset = -overreach;
			flingVelocity = 0;
		} else if (scrollOffset > max + overreach) {
			scrollOffset = max + overreach;
			flingVelocity = 0;
		} else if (scrollOffset < 0) {
			if(scrollOffset >= -stretch){
				scrollOffset = 0;
			}
			else if (!touching) {
				scrollOffset -= scrollOffset / stretch;
			}
		} else if (scrollOffset > max) {
			if(scrollOffset <= max + stretch){
				scrollOffset = max;
			}
			else if (!touching) {
				scrollOffset += (max - scrollOffset) / stretch;	
			}
		}
	}
	
	public int getGridChildCount() {
		return getChildCount() - headViewCount;
	}
	
	protected int getMaxScroll() {
		// Ceiling division, so 5 items in 2 columns give 3 rows; 3 rows of 100 with four 10 px
		// spacings give 340 px plus head views, minus the view height.
		int rowCount = (getGridChildCount() + columnCount - 1) / columnCount;
		return itemHeight * rowCount + (rowCount + 1) * verticalSpacing
				- getHeight() + getHeadviewHeight();
	}

	public int getLastGridIndex() {
		// The item under the most recent down point, or -1 when that point is in a gap or past the
		// last item.
		return getIndexAt(downTouchX, downTouchY);
	}

	public void setOnRearrangeListener(ScrollListener mListener) {
		rearrangeListener = mListener;
	}

	public void setOnItemClickListener(DragGridListener listener) {
		itemClickListener = listener;
	}
}
