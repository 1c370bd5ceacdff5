/*
 * Inflates listitem_card the first time and caches its row, icon, texts and arrow in a holder
 * stored as the view's tag. A recycled row can then skip both inflation and the view lookups.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class CardViewHolder {

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		// Only a null convertView is inflated and tagged. A recycled view is returned as it is,
		// because its tag already holds the holder from its first inflation.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_card, container, false);

			CardViewHolder viewHolder = new CardViewHolder();
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public YkLinearLayout row;
	public YkImageView icon;
	public YkTextView title;
	public YkTextView subtitle;
	public YkImageView arrow;

	public void bindViews(View convertView) {
		this.row = (YkLinearLayout) convertView.findViewById(R.id.row);
		this.icon = (YkImageView) this.row.findViewById(R.id.icon);
		this.title = (YkTextView) this.row.findViewById(R.id.title);
		this.subtitle = (YkTextView) this.row.findViewById(R.id.subtitle);
		this.arrow = (YkImageView) this.row.findViewById(R.id.arrow);
	}

}
