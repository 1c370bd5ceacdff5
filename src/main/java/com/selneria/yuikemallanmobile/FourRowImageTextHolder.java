/*
 * Inflates four_row_image_text and caches four row containers, each with its own text and image,
 * in a holder set as the view's tag. create runs bindViews once per inflated view, and recycled
 * views keep the holder from that first pass.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class FourRowImageTextHolder
{
	public YkRelativeLayout rowOne;
	public YkTextView rowOneText;
	public YkImageView rowOneImage;
	public YkRelativeLayout rowTwo;
	public YkTextView rowTwoText;
	public YkImageView rowTwoImage;
	public YkRelativeLayout rowThree;
	public YkTextView rowThreeText;
	public YkImageView rowThreeImage;
	public YkRelativeLayout rowFour;
	public YkTextView rowFourText;
	public YkImageView rowFourImage;

	/**
	 * Inflation and tagging happen only for a null convertView; otherwise the caller gets back the
	 * same object it passed in.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.four_row_image_text, parent, false);
			FourRowImageTextHolder h = new FourRowImageTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * Each row's text and image are searched within that row rather than the whole view, so a row
	 * container must be looked up before its children. An absent container throws
	 * NullPointerException on the next lookup.
	 */
	public void bindViews(View convertView) {
		rowOne = (YkRelativeLayout)convertView.findViewById(R.id.rowOne);
		rowOneText = (YkTextView)rowOne.findViewById(R.id.rowOneText);
		rowOneImage = (YkImageView)rowOne.findViewById(R.id.rowOneImage);
		rowTwo = (YkRelativeLayout)convertView.findViewById(R.id.rowTwo);
		rowTwoText = (YkTextView)rowTwo.findViewById(R.id.rowTwoText);
		rowTwoImage = (YkImageView)rowTwo.findViewById(R.id.rowTwoImage);
		rowThree = (YkRelativeLayout)convertView.findViewById(R.id.rowThree);
		rowThreeText = (YkTextView)rowThree.findViewById(R.id.rowThreeText);
		rowThreeImage = (YkImageView)rowThree.findViewById(R.id.rowThreeImage);
		rowFour = (YkRelativeLayout)convertView.findViewById(R.id.rowFour);
		rowFourText = (YkTextView)rowFour.findViewById(R.id.rowFourText);
		rowFourImage = (YkImageView)rowFour.findViewById(R.id.rowFourImage);
	}
}
