/*
 * Inflates a list row with an avatar, a photo, a badge, and title, name, sub and price texts the
 * first time. It caches those views in a holder set as the row's tag, so recycled rows reuse them.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ListItemViewHolder {

	public YkRelativeLayout container;
	public YkImageView avatar;
	public YkImageView photo;
	public YkImageView badge;
	public YkTextView titleText;
	public YkLinearLayout infoLayout;
	public YkTextView nameText;
	public YkTextView subText;
	public YkTextView priceText;

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		// Recycled rows are returned unchanged; only a fresh inflation builds and tags a new
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_avatarphoto, container, false);

			ListItemViewHolder viewHolder = new ListItemViewHolder();
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public void bindViews(View convertView) {
		this.container = (YkRelativeLayout) convertView.findViewById(R.id.container);
		// All children are searched inside the container, and the name and sub texts inside
		// info_layout. Both parents must therefore be found before their children.
		this.avatar = (YkImageView) this.container.findViewById(R.id.avatar);
		this.photo = (YkImageView) this.container.findViewById(R.id.photo);
		this.badge = (YkImageView) this.container.findViewById(R.id.badge);
		this.titleText = (YkTextView) this.container.findViewById(R.id.title_text);
		this.infoLayout = (YkLinearLayout) this.container.findViewById(R.id.info_layout);
		this.nameText = (YkTextView) this.infoLayout.findViewById(R.id.name_text);
		this.subText = (YkTextView) this.infoLayout.findViewById(R.id.sub_text);
		this.priceText = (YkTextView) this.container.findViewById(R.id.price_text);
	}

}
