/*
 * List view that adds a load-more footer, inflated from pull_to_load_footer, holding a hint text
 * and a progress area. Tapping the hint is handled by a GridListViewClickListener that is given
 * this list. triggerRefresh and showProgress are package-level hooks: the first calls the
 * ActionListener set through setOnRefreshListener, the second swaps the hint for the progress
 * area. The touch override records the press and lift positions and passes every event on to
 * ListView.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class GridListView extends ListView {
	protected LayoutInflater inflater = null;
	private LinearLayout footerView = null;
	private float downY = 0;
	private float upY = 0;
	private ActionListener refreshListener = null;
	private RelativeLayout progressView = null;
	private TextView hintView = null;

	public GridListView(Context context) {
		super(context);
		initView(context);
	}

	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	/**
	 * Called by each constructor after super, so the footer is added once and before any adapter
	 * can be set.
	 */
	private void initView(Context context) {
		// init the inflater here
		inflater = LayoutInflater.from(context);
		// the footerview
		footerView = (LinearLayout) inflater.inflate(R.layout.pull_to_load_footer, null);
		// The footer layout must contain refreshishing_view as a RelativeLayout and pull_hint_view
		// as a TextView, or these casts and the listener call below fail.
		progressView = (RelativeLayout) footerView.findViewById(R.id.refreshishing_view);
		hintView = (TextView) footerView.findViewById(R.id.pull_hint_view);
		hintView.setOnClickListener(new GridListViewClickListener(GridListView.this));
		this.addFooterView(footerView);
	}

	/**
	 * Does nothing until a listener is set.
	 */
	final void triggerRefresh(){
		if(refreshListener != null){
			refreshListener.onAction();
		}
	}

	final void showProgress() {
		// GONE rather than INVISIBLE, so the hint takes no room while the progress area shows;
		// nothing in this class switches them back.
		hintView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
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
			// The last visible position must be the final item and not -1, which excludes an empty
			// list.
			if(this.getLastVisiblePosition() == this.getCount()-1 && this.getLastVisiblePosition() != -1){
				upY = y;
				float dalta = downY - upY;
				if(dalta > 300){
				}
			}
			break;
		default:
			return super.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	public void setOnRefreshListener(ActionListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
