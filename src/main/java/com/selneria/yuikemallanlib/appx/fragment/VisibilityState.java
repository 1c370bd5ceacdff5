/*
 * Two-state visibility whose androidValue is the matching View constant, ready to pass to
 * setVisibility.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.view.View;

public enum VisibilityState {
	VISIBLE(View.VISIBLE),
	GONE(View.GONE);
	
	public final int androidValue;
	VisibilityState(int androidValue) {
		this.androidValue = androidValue;
	}
}
