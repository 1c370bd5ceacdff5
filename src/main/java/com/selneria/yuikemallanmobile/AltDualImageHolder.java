/*
 * Turns the alt_dual_image_panel layout into a reusable row. create inflates it once and bindViews
 * caches its five images and one text view; the holder is kept on the view's tag so later passes
 * skip the tree search.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class AltDualImageHolder
{
	public YkImageView leftImage;
	public YkImageView rightImage;
	public YkTextView centerText;
	public YkImageView bottomLeftImage;
	public YkImageView bottomCenterImage;
	public YkImageView bottomRightImage;

	/**
	 * A recycled convertView is returned as it is, so it must come from an earlier call here for
	 * getTag to yield this holder.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.alt_dual_image_panel, parent, false);
			AltDualImageHolder h = new AltDualImageHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * An id absent from the layout leaves its field null rather than failing here.
	 */
	public void bindViews(View convertView) {
		leftImage = (YkImageView)convertView.findViewById(R.id.leftImage);
		rightImage = (YkImageView)convertView.findViewById(R.id.rightImage);
		centerText = (YkTextView)convertView.findViewById(R.id.centerText);
		bottomLeftImage = (YkImageView)convertView.findViewById(R.id.bottomLeftImage);
		bottomCenterImage = (YkImageView)convertView.findViewById(R.id.bottomCenterImage);
		bottomRightImage = (YkImageView)convertView.findViewById(R.id.bottomRightImage);
	}
}
