/*
 * Inflates list_item_wide and caches its root container, title and thumbnail in a holder kept as
 * the view's tag.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class WideListItemHolder
{
	public RelativeLayout rootLayout;
	public YkTextView titleText;
	public YkImageView thumbImage;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_wide, parent, false);
			WideListItemHolder h = new WideListItemHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * Both children are searched inside rootLayout, and the thumbnail is read from the
	 * wideThumbImage id, so the layout must define that id under the root container.
	 */
	public void bindViews(View convertView) {
		rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootLayout);
		titleText = (YkTextView)rootLayout.findViewById(R.id.titleText);
		thumbImage = (YkImageView)rootLayout.findViewById(R.id.wideThumbImage);
	}
}
