/*
 * Follows the same pattern for dual_image_panel. create inflates the row only when nothing is
 * recycled, and bindViews caches two top images, a center text and three bottom images; the holder
 * is stored as the view's tag for later getTag reads.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class DualImageHolder
{
	public YkImageView leftImage;
	public YkImageView rightImage;
	public YkTextView centerText;
	public YkImageView bottomLeftImage;
	public YkImageView bottomCenterImage;
	public YkImageView bottomRightImage;

	/**
	 * The returned view is either the recycled one, whose tag was set on its first pass, or a
	 * fresh inflation tagged with a new holder.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.dual_image_panel, parent, false);
			DualImageHolder h = new DualImageHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	public void bindViews(View convertView) {
		leftImage = (YkImageView)convertView.findViewById(R.id.leftImage);
		rightImage = (YkImageView)convertView.findViewById(R.id.rightImage);
		centerText = (YkTextView)convertView.findViewById(R.id.centerText);
		bottomLeftImage = (YkImageView)convertView.findViewById(R.id.bottomLeftImage);
		bottomCenterImage = (YkImageView)convertView.findViewById(R.id.bottomCenterImage);
		bottomRightImage = (YkImageView)convertView.findViewById(R.id.bottomRightImage);
	}
}
