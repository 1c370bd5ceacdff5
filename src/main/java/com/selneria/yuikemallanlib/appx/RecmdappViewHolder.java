/*
 * View holder for one recommended-app row, with its icon, title, cover and note views, tied to a
 * RecmdappActivity.
 */
package com.selneria.yuikemallanlib.appx;

import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.control.YkImageView;

final class RecmdappViewHolder {
	public ImageView imageView;
	public TextView titleView;
	public YkImageView coverView;
	public TextView priceView;
	
	final RecmdappActivity activity;
	
	RecmdappViewHolder(RecmdappActivity activity) {
		this.activity = activity;
	}
}
