/*
 * View holder for a friend entry with icon, name, check mark and arrow views, tied to a
 * FriendsActivity.
 */
package com.selneria.yuikemallanlib.appx;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendsViewHolder {
	public ImageView iconView;
	public TextView nameView;
	public ImageView checkView;
	public ImageView arrowView;
	
	final FriendsActivity activity;

	FriendsViewHolder(FriendsActivity activity) {
		this.activity = activity;
	}
}
