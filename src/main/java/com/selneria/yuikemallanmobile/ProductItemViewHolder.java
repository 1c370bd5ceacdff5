/*
 * Inflates the product list row the first time and finds its cover, title, price, sales, location
 * and badge views. It keeps them in a holder on the row's tag, so a recycled row skips inflation
 * and lookups.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ProductItemViewHolder {

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		// Only a null convertView triggers inflation. A non-null one already carries its holder
		// and is returned as it is.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_listitem_product, container, false);

			ProductItemViewHolder viewHolder = new ProductItemViewHolder();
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
