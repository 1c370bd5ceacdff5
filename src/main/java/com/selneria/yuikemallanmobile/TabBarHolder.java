/*
 * Inflates the tab bar layout and holds its four rows and their text views in a holder attached as
 * the view's tag, following the same inflate-once, reuse-on-recycle path as the other holders.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class TabBarHolder {
	public YkLinearLayout firstRow;
	public YkTextView firstText;

	public YkLinearLayout secondRow;
	public YkTextView secondText;

	public YkLinearLayout thirdRow;
	public YkTextView thirdText;

	public YkLinearLayout fourthRow;
	public YkTextView fourthText;

	public static final View create(LayoutInflater inflater, View v, ViewGroup parent) {
		if(v == null) {
			v = inflater.inflate(R.layout.tabbar_layout, parent, false);
			TabBarHolder holder = new TabBarHolder();
			holder.bindViews(v);
			v.setTag(holder);
		}
		
		return v;
	}

	/**
	 * Rows are found directly under v using the same row and text ids as the list page tabs, and
	 * each text view is then searched only within its own row.
	 */
	public void bindViews(View v) {

		firstRow = (YkLinearLayout) v.findViewById(R.id.listpage_row_first);
		firstText = (YkTextView) firstRow.findViewById(R.id.listpage_row_first_text);

		secondRow = (YkLinearLayout) v.findViewById(R.id.listpage_row_second);
		secondText = (YkTextView) secondRow.findViewById(R.id.listpage_row_second_text);

		thirdRow = (YkLinearLayout) v.findViewById(R.id.listpage_row_third);
		thirdText = (YkTextView) thirdRow.findViewById(R.id.listpage_row_third_text);

		fourthRow = (YkLinearLayout) v.findViewById(R.id.listpage_row_fourth);
		fourthText = (YkTextView) fourthRow.findViewById(R.id.listpage_row_fourth_text);
	}
}
