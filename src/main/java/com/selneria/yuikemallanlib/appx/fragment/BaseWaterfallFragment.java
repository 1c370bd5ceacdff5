/*
 * Shows a waterfall grid of cells inside a scroll view; subclasses fill it through setItems and
 * handle taps through the CellBinder bind method, which this abstract class leaves to them.
 * onCreateView inflates the layout, makes this fragment the scroll view's listener, gives the grid
 * its scroll parent and registers this fragment for item clicks. The grid must therefore exist
 * before setItems, onPause or onDestroy run. The lifecycle overrides pass pause, release and
 * clear, and a redraw on to the grid.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.control.CellBinder;
import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.GridWallScrollListener;
import com.selneria.yuikemallanlib.control.GridWallScrollView;
import com.selneria.yuikemallanlib.control.WaterfallCell;

import java.util.ArrayList;

/**
 * 瀑布流控件 Fragment
 * 
 *
 */
public abstract class BaseWaterfallFragment extends BaseFragment implements CellBinder, GridWallScrollListener{
	GridWall gridWall;
	private GridWallScrollView scrollView;
	
	/**
	 * set items
	 * @param items
	 */
	protected void setItems(ArrayList<WaterfallCell> items){
		// A null list is ignored and the cells already shown stay; an empty list is passed on to
		// the grid.
		if (items != null){
			gridWall.setItems(items);
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wall_layout, container, false);
		gridWall = (GridWall) view.findViewById(R.id.grid);
		scrollView = (GridWallScrollView) view.findViewById(R.id.scrollView);
		scrollView.setOnGridWallScrollListener(this);
		
		gridWall.setParent(scrollView);
		gridWall.setOnWallItemClickListener(this);
		// give the wall itself focus once it is laid out
		gridWall.post(new Runnable() {
			@Override
			public void run() {
				gridWall.setFocusable(true);
				gridWall.setFocusableInTouchMode(true);
				gridWall.requestFocusFromTouch();
			}});
		return view;
	}
	



	/* *****************************************************
	 * 滚动监听事件 
	 * ****************************************************/
	@Override
	public void onScrollPositionFlagged(GridWallScrollView wall,
			int yFractional, boolean reachedTop) {
	}
	@Override
	public void onScrollPosition(GridWallScrollView wall, int yFractional) {
		if (Math.abs(yFractional) > 60) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		gridWall.pause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Release runs before clear, and both run after the base class has handled destruction.
		gridWall.release();
		gridWall.clear();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Unlike onPause and onDestroy, this checks for a missing grid; postInvalidate only queues
		// a redraw rather than drawing at once.
		if (gridWall != null)
			gridWall.postInvalidate();
	}
}
