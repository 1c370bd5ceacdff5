/*
 * A pull-to-refresh list header that inflates its content into a zero-height container aligned to
 * the bottom of this layout. Growing the container through setVisiableHeight reveals the content
 * from the bottom up. setState switches between an arrow and a progress bar and flips the arrow
 * with 180-degree rotations that hold after they end. It remembers the last state and ignores
 * repeated calls with the same value.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkListViewHeader extends LinearLayout {
	
	private final int flipAngle = 180;
	
	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressView;
	private TextView statusText;
	
	private Animation rotateUp, rotateDown;
	
	
	/**
	 * Starts at 0, so a first call with state 0 does nothing.
	 */
	private int state = 0;
	
	public YkListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	public YkListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);

		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, params);
		setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.listview_header_arrow);
		statusText = (TextView) findViewById(R.id.listview_header_statustext);
		progressView = (ProgressBar) findViewById(R.id.listview_header_progressbar);

		// Up turns the arrow from 0 to -180 degrees about its center, and down turns it back. Both
		// animations hold their end pose.
		rotateUp = new RotateAnimation(0, -flipAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUp.setDuration(180);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-flipAngle, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setDuration(180);
		rotateDown.setFillAfter(true);
	}

	// Set the status of the head: 0 normal, 1 release to refresh, 2 refreshing.
	public void setState(int state) {
		if (state == this.state) return ;
		
		if (state == 2) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case 0:
			// Coming back from release (1) flips the arrow back down. Coming from refreshing (2)
			// only clears any rotation, so the arrow shows unrotated.
			if (this.state == 1) {
				arrowView.startAnimation(rotateDown);
			}
			if (this.state == 2) {
				arrowView.clearAnimation();
			}
			statusText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				statusText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			statusText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		
		this.state = state;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0; for example, a -15 px drag offset gives a collapsed
		// container.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which lags behind a newly set height until the next layout
		// pass.
		return container.getHeight();
	}
}
