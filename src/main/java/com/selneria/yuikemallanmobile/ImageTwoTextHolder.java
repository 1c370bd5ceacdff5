/*
 * Inflates image_two_text and caches an icon plus two text views in a holder attached as the
 * view's tag, for reuse across recycled rows.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ImageTwoTextHolder
{
	public YkImageView iconImage;
	public YkTextView titleText;
	public YkTextView subtitleText;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.image_two_text, parent, false);
			ImageTwoTextHolder h = new ImageTwoTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * titleText is read from the textView id and subtitleText from the subtitle id, so renaming
	 * either id in the layout must be mirrored here.
	 */
	public void bindViews(View convertView) {
		iconImage = (YkImageView)convertView.findViewById(R.id.iconImage);
		titleText = (YkTextView)convertView.findViewById(R.id.textView);
		subtitleText = (YkTextView)convertView.findViewById(R.id.subtitle);
	}
}
