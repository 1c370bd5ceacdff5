/*
 * Inflates four_column_text and caches four column containers plus the text view inside each,
 * storing the holder as the row's tag. create inflates and tags only when no recycled view is
 * passed. bindViews resolves each container first and then searches only inside it for its text.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class FourColumnTextHolder
{
	public YkLinearLayout columnOne;
	public YkTextView columnOneText;
	public YkLinearLayout columnTwo;
	public YkTextView columnTwoText;
	public YkLinearLayout columnThree;
	public YkTextView columnThreeText;
	public YkLinearLayout columnFour;
	public YkTextView columnFourText;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.four_column_text, parent, false);
			FourColumnTextHolder h = new FourColumnTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * The column fields are bound to the rowOne to rowFour ids. Each text lookup is scoped to its
	 * container, so a container absent from the layout makes the following line throw
	 * NullPointerException.
	 */
	public void bindViews(View convertView) {
		columnOne = (YkLinearLayout)convertView.findViewById(R.id.rowOne);
		columnOneText = (YkTextView)columnOne.findViewById(R.id.rowOneText);
		columnTwo = (YkLinearLayout)convertView.findViewById(R.id.rowTwo);
		columnTwoText = (YkTextView)columnTwo.findViewById(R.id.rowTwoText);
		columnThree = (YkLinearLayout)convertView.findViewById(R.id.rowThree);
		columnThreeText = (YkTextView)columnThree.findViewById(R.id.rowThreeText);
		columnFour = (YkLinearLayout)convertView.findViewById(R.id.rowFour);
		columnFourText = (YkTextView)columnFour.findViewById(R.id.rowFourText);
	}
}
