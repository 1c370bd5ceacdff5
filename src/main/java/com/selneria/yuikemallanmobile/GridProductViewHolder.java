/*
 * Inflates the grid product cell the first time and keeps its cover, title, price, sales, location
 * and badge views in a holder set as the view's tag. Recycled cells are then reused without
 * inflating again.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class GridProductViewHolder {

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		// A non-null convertView is a recycled cell that already carries its holder in the tag, so
		// it is returned unchanged.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_griditem_product, container, false);

			GridProductViewHolder viewHolder = new GridProductViewHolder();
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public YkImageView cover;
	public YkTextView title;
	public YkTextView price;
	public YkTextView sales;
	public YkTextView location;
	public YkImageView badge;

	public void bindViews(View convertView) {
		this.cover = (YkImageView) convertView.findViewById(R.id.cover);
		this.title = (YkTextView) convertView.findViewById(R.id.product_title);
		this.price = (YkTextView) convertView.findViewById(R.id.product_price);
		this.sales = (YkTextView) convertView.findViewById(R.id.sales_text);
		this.location = (YkTextView) convertView.findViewById(R.id.loc_text);
		this.badge = (YkImageView) convertView.findViewById(R.id.product_badge);
	}

}
