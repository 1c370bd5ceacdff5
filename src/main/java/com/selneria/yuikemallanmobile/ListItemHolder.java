/*
 * Inflates list_item and caches its root container, together with a title and thumbnail found
 * inside it, storing the holder as the row's tag.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ListItemHolder
{
	public RelativeLayout rootLayout;
	public YkTextView titleText;
	public YkImageView thumbImage;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item, parent, false);
			ListItemHolder h = new ListItemHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * The title and thumbnail are searched only under rootLayout, so both must sit inside that
	 * container or their fields end up null.
	 */
	public void bindViews(View convertView) {
		rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootLayout);
		titleText = (YkTextView)rootLayout.findViewById(R.id.titleText);
		thumbImage = (YkImageView)rootLayout.findViewById(R.id.thumbImage);
	}
}
