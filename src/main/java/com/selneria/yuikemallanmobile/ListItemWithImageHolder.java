/*
 * Inflates list_item_with_image and caches a root container plus the thumbnail and title inside
 * it, keeping the holder as the view's tag.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ListItemWithImageHolder
{
	public RelativeLayout rootLayout;
	public YkImageView thumbImage;
	public YkTextView titleText;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_with_image, parent, false);
			ListItemWithImageHolder h = new ListItemWithImageHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * thumbImage is bound to the leftImage id. Both child lookups are scoped to rootLayout, so if
	 * that container is absent the next line throws NullPointerException.
	 */
	public void bindViews(View convertView) {
		rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootLayout);
		thumbImage = (YkImageView)rootLayout.findViewById(R.id.leftImage);
		titleText = (YkTextView)rootLayout.findViewById(R.id.titleText);
	}
}
