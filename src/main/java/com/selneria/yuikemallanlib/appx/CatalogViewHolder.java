/*
 * Holds a catalog row's cached child views, the channel bound to it, a selection flag and its
 * one-based position.
 */
package com.selneria.yuikemallanlib.appx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.browsing.Channel;

public final class CatalogViewHolder {

	final CatalogActivity activity;
	public CatalogViewHolder(CatalogActivity activity){
		this.activity = activity;
		// -1 marks a holder that has not yet been bound to any row.
		position = -1;
	}
	
	public View rootView;
	public ImageView thumbView;
	public TextView titleView;
	public ImageView badgeView;
	public ImageView iconView;
	public Channel item;
	public boolean selected;
	public int position;
}
