/*
 * A LinearLayout that inflates a layout holding a loading container and an idle container into
 * itself; showLoading switches from the idle one to the loading one and spins the logo view.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.selneria.yuikemallanlib.R;

public class LoadingInfoView extends LinearLayout{

	private final LayoutInflater inflater;
	private final ViewGroup loadingContainer;
	private final ViewGroup idleContainer;
	
	public LoadingInfoView(Context context) {
		this(context, null);
	}

	public LoadingInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
		// Passing this as root attaches the inflated views, so the ids below are found among them.
		inflater.inflate(R.layout.loading_infoview, this);
		
		loadingContainer = (ViewGroup) findViewById(R.id.loading);
		idleContainer = (ViewGroup) findViewById(R.id.idle);
	}
	
	public void showLoading() {
		//旋转一个logo，显示loading
		loadingContainer.setVisibility(View.VISIBLE);
		idleContainer.setVisibility(View.GONE);
		// The animation is loaded from resources on each call and started on the logo view.
		Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.spin_anim_bezel_linear_indefinite);
		findViewById(R.id.logo).startAnimation(anim1);
		
	}

}
