/*
 * Inflates a full-photo list item once and keeps its single image view in a holder stored as the
 * view's tag. Recycled items come back with that holder already attached.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;

public final class ImageItemViewHolder {

	public YkImageView image;

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_fullphoto, container, false);

			ImageItemViewHolder viewHolder = new ImageItemViewHolder();
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public void bindViews(View convertView) {
		this.image = (YkImageView) convertView.findViewById(R.id.image_photo);
	}

}
