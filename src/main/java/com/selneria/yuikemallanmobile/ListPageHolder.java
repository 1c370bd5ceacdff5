/*
 * Builds the list page view and keeps references to its pull-to-refresh list, header image and
 * four tab rows with their labels in a holder set as the view's tag. create inflates and binds
 * once; later calls with an existing view reuse it and its tag.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ListPageHolder {
	public YkPullToRefreshListView listView;
	public YkImageView headerImage;
	
	public LinearLayout tabContainer;

	public YkLinearLayout firstRow;
	public YkTextView firstText;

	public YkLinearLayout secondRow;
	public YkTextView secondText;

	public YkLinearLayout thirdRow;
	public YkTextView thirdText;

	public YkLinearLayout fourthRow;
	public YkTextView fourthText;
	
	/**
	 * Passing false for attachToRoot leaves adding the inflated view to the caller, while parent
	 * still supplies layout parameters.
	 */
	public static final View create(LayoutInflater inflater, View v, ViewGroup parent) {
		if(v == null) {
			v = inflater.inflate(R.layout.listpage_layout, parent, false);
			ListPageHolder holder = new ListPageHolder();
			holder.bindViews(v);
			v.setTag(holder);
		}
		
		return v;
	}

	public void bindViews(View v) {
		
		listView = (YkPullToRefreshListView) v.findViewById(R.id.listpage_list);
		headerImage = (YkImageView) v.findViewById(R.id.listpage_headerimage);
		
		// Each row is looked up inside tabContainer, and each label inside its row, so the
		// container must be bound before the rows and the rows before their labels.
		tabContainer = (LinearLayout) v.findViewById(R.id.listpage_tabcontainer);
		
		firstRow = (YkLinearLayout) tabContainer.findViewById(R.id.listpage_row_first);
		firstText = (YkTextView) firstRow.findViewById(R.id.listpage_row_first_text);

		secondRow = (YkLinearLayout) tabContainer.findViewById(R.id.listpage_row_second);
		secondText = (YkTextView) secondRow.findViewById(R.id.listpage_row_second_text);

		thirdRow = (YkLinearLayout) tabContainer.findViewById(R.id.listpage_row_third);
		thirdText = (YkTextView) thirdRow.findViewById(R.id.listpage_row_third_text);

		fourthRow = (YkLinearLayout) tabContainer.findViewById(R.id.listpage_row_fourth);
		fourthText = (YkTextView) fourthRow.findViewById(R.id.listpage_row_fourth_text);
	}
}
