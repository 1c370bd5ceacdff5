/*
 * Inflates three_row_panel and caches a root container with three rows, each holding an image, a
 * title and a badge image. create tags the new view with this holder. bindViews walks from the
 * root to each row and then into it.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ThreeRowPanel
{
	public LinearLayout rootLayout;
	public YkRelativeLayout rowOne;
	public YkImageView rowOneImage;
	public YkTextView rowOneText;
	public YkImageView rowOneBadge;
	public YkRelativeLayout rowTwo;
	public YkImageView rowTwoImage;
	public YkTextView rowTwoText;
	public YkImageView rowTwoBadge;
	public YkRelativeLayout rowThree;
	public YkImageView rowThreeImage;
	public YkTextView rowThreeText;
	public YkImageView rowThreeBadge;

	/**
	 * A recycled convertView comes back untouched, still holding the tag set on its first
	 * inflation.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.three_row_panel, parent, false);
			ThreeRowPanel h = new ThreeRowPanel();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	public void bindViews(View convertView) {
		rootLayout = (LinearLayout)convertView.findViewById(R.id.rootLayout);
		// All three rows reuse the child ids leftImage, titleText and thumbImage, so each child
		// lookup is scoped to its row. Searching from rootLayout instead would return the same
		// first match for every row.
		rowOne = (YkRelativeLayout)rootLayout.findViewById(R.id.rowOne);
		rowOneImage = (YkImageView)rowOne.findViewById(R.id.leftImage);
		rowOneText = (YkTextView)rowOne.findViewById(R.id.titleText);
		// The badge field reads the thumbImage id.
		rowOneBadge = (YkImageView)rowOne.findViewById(R.id.thumbImage);
		rowTwo = (YkRelativeLayout)rootLayout.findViewById(R.id.rowTwo);
		rowTwoImage = (YkImageView)rowTwo.findViewById(R.id.leftImage);
		rowTwoText = (YkTextView)rowTwo.findViewById(R.id.titleText);
		rowTwoBadge = (YkImageView)rowTwo.findViewById(R.id.thumbImage);
		rowThree = (YkRelativeLayout)rootLayout.findViewById(R.id.rowThree);
		rowThreeImage = (YkImageView)rowThree.findViewById(R.id.leftImage);
		rowThreeText = (YkTextView)rowThree.findViewById(R.id.titleText);
		rowThreeBadge = (YkImageView)rowThree.findViewById(R.id.thumbImage);
	}
}
