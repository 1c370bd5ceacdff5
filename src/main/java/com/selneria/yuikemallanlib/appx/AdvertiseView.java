/*
 * An image view that carries one Ad and reports clicks on it to an OnAdvertiseClickListener,
 * passing itself and the ad.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.browsing.Ad;

public class AdvertiseView extends ImageView implements View.OnClickListener {
	private Ad advertise = null;
	private OnAdvertiseClickListener clickListener = null;

	public AdvertiseView(Context context) {
		super(context);
	}
	
	/**
	 * Left empty so outside callers cannot replace the internal click handler; only
	 * setOnAdvertiseClick attaches one, through super.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {

	}

	public void setData(Ad advertise) {
		this.advertise = advertise;
	}
	
	public void setOnAdvertiseClick(OnAdvertiseClickListener clickListener) {
		this.clickListener = clickListener;
		if(clickListener != null) {
			super.setOnClickListener(this);
		}else {
			super.setOnClickListener(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks before setData, or after the listener was cleared, do nothing.
		if(advertise != null && clickListener != null) {
			clickListener.onAdvertiseClick(this, advertise);
		}
	}

}
