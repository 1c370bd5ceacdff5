/*
 * Base for screens that show products in a GridWall inside a GridWallScrollView. onCreate sets the
 * subclass's layout, finds both views and links the wall to the scroll view. It also registers
 * this activity for scroll and item-click callbacks, so the layout must contain both ids.
 * Subclasses feed cells through replaceItems and appendItems. The wall is paused on pause, redrawn
 * on resume, and cleared and released on destroy.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.control.CellBinder;
import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.GridWallScrollListener;
import com.selneria.yuikemallanlib.control.GridWallScrollView;
import com.selneria.yuikemallanlib.control.WaterfallCell;

import java.util.ArrayList;

public abstract class BaseWaterfallActivity extends BaseActivity implements CellBinder, GridWallScrollListener {
	/**
	 * This is the layout onCreate sets; it must hold the wall and scroll view ids that onCreate
	 * looks up.
	 */
	protected abstract int getLayoutId();
	
	
	GridWall waterfall;
	private GridWallScrollView waterfallScroll;
	
	/**
	 * A null list is ignored, so a reply with no products leaves the wall as it was.
	 */
	protected void appendItems(ArrayList<WaterfallCell> cells) {
		if (cells != null) {
			waterfall.appendCells(cells);
		}
	}
	
	protected void replaceItems(ArrayList<WaterfallCell> cells) {
		// The wall is cleared even when cells is null, so an empty refresh reply empties the wall.
		waterfall.clear();
		if (cells != null) {
			waterfall.appendCells(cells);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		
		
		waterfall = (GridWall)this.findViewById(R.id.nuphmp5z);
		waterfallScroll = (GridWallScrollView)this.findViewById(R.id.inputImage);
		waterfallScroll.setOnGridWallScrollListener(this);
		
		
		waterfall.setParent(waterfallScroll);
		
		
		// This activity is the wall's item-click listener; each subclass handles the tapped cell
		// in its bind method.
		waterfall.setOnWallItemClickListener(this);

		// The focus setup is posted, so it runs on the UI thread after onCreate has returned.
		waterfall.post(new Runnable() {
			@Override
			public void run() {
				waterfall.setFocusable(true);
				waterfall.setFocusableInTouchMode(true);
				waterfall.requestFocusFromTouch();
			}
		});
		
		
	}
	
	@Override
	public void onScrollPositionFlagged(GridWallScrollView view, int position, boolean scroll2) {
	}

	@Override
	public void onScrollPosition(GridWallScrollView view, int position) {
		if (Math.abs(position) > 60) {
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		waterfall.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		waterfall.clear();
		waterfall.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (waterfall != null) {
			// This requests a redraw of the wall each time the activity comes back to the
			// foreground.
			waterfall.postInvalidate();
		}
	}
}
