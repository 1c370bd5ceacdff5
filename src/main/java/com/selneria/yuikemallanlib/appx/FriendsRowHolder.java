/*
 * View holder for one friend row, with its layout, icon, name, check mark and subtitle views, tied
 * to a FriendsActivity.
 */
package com.selneria.yuikemallanlib.appx;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FriendsRowHolder {
	public LinearLayout rowLayout;
	public ImageView iconView;
	public TextView nameView;
	public ImageView checkView;
	public TextView subtitleView;
	
	final FriendsActivity activity;

	FriendsRowHolder(FriendsActivity activity) {
		this.activity = activity;
	}
}
