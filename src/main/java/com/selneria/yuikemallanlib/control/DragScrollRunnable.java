/*
 * Drives the grid's periodic motion on a 100 ms tick: while an item is dragged near the top or
 * bottom edge it scrolls 20 px per tick, otherwise it continues a fling with decaying velocity. It
 * then relayouts the owner only when the drag index, scroll offset or velocity changed since the
 * previous tick, and reposts itself indefinitely through the owner's handler.
 */
package com.selneria.yuikemallanlib.control;

class DragScrollRunnable implements Runnable {

	final YkDragGridView owner;
	
	DragScrollRunnable(YkDragGridView owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.dragIndex != -1) {
			// The edge zone is verticalSpacing plus two fifths of an item height; with spacing 10
			// and itemHeight 100 a finger within 50 px of the top or bottom edge scrolls the grid.
			if (owner.lastTouchY < (owner.verticalSpacing + owner.itemHeight * 2 / 5)
					&& owner.scrollOffset > 0) {
				owner.scrollOffset -= 20;
			} else if (owner.lastTouchY > (owner.getBottom() - owner.getTop() - (owner.verticalSpacing + owner.itemHeight * 2 / 5))
					&& owner.scrollOffset < owner.getMaxScroll()) {
				owner.scrollOffset += 20;
			}
		} else if (owner.flingVelocity != 0 && !owner.touching) {
			owner.scrollOffset += owner.flingVelocity;
			// Velocity decays to 60% per tick, e.g. 20, 12, 7.2, 4.32, until it drops below 0.25
			// and is zeroed; the compound += truncates the sum back to int, so fractional steps
			// may not move the offset.
			owner.flingVelocity *= 0.6;
			if (Math.abs(owner.flingVelocity) < 0.25) {
				owner.flingVelocity = 0;
			}
		}
		
		if(owner.dragIndex != owner.previousDragIndex
				||owner.scrollOffset != owner.previousScrollOffset
				||owner.previousFlingVelocity != owner.flingVelocity ){
			owner.previousDragIndex = owner.dragIndex;
			owner.previousScrollOffset = owner.scrollOffset;
			owner.previousFlingVelocity = owner.flingVelocity;
			
			owner.clampScroll();
			owner.onLayout(true, owner.getLeft(), owner.getTop(), owner.getRight(), owner.getBottom());
		}
		owner.handler.postDelayed(this, 100);
	
	}
}
