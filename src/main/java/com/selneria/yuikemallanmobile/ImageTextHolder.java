/*
 * Inflates image_text and keeps its title text and thumbnail image in a holder stored as the
 * view's tag, so a reused row needs no fresh lookups.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ImageTextHolder
{
	public YkTextView titleText;
	public YkImageView thumbImage;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.image_text, parent, false);
			ImageTextHolder h = new ImageTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * The fields come from the imageTextTitle and imageTextThumb ids; an id absent from the layout
	 * leaves its field null.
	 */
	public void bindViews(View convertView) {
		titleText = (YkTextView)convertView.findViewById(R.id.imageTextTitle);
		thumbImage = (YkImageView)convertView.findViewById(R.id.imageTextThumb);
	}
}
