/*
 * Binds a search screen's header. It covers a title bar with three images, info text and progress,
 * then a search item with its input, and two label items for filter and sort. No create method
 * exists, so the caller inflates the layout and calls bindViews once before using the public
 * fields.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.View;

import com.selneria.yuikemallanlib.control.YkEditText;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkProgressBar;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkRelativeLayoutItem;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class SearchHeaderPanel
{
	public YkRelativeLayout rootLayout;
	public YkImageView topLeftImage;
	public YkImageView topCenterImage;
	public YkImageView topRightImage;
	public YkLinearLayout infoLayout;
	public YkTextView infoText;
	public YkProgressBar progressBar;
	public YkRelativeLayoutItem searchItem;
	public YkEditText searchInput;
	public YkRelativeLayoutItem filterItem;
	public YkTextView filterLabel;
	public YkImageView filterIcon;
	public YkTextView filterValueOne;
	public YkTextView filterValueTwo;
	public YkRelativeLayoutItem sortItem;
	public YkTextView sortLabel;
	public YkImageView sortIcon;
	public YkTextView sortValueOne;
	public YkTextView sortValueTwo;

	/**
	 * Containers are resolved before the views inside them, since each nested lookup reads a field
	 * set a line earlier.
	 */
	public void bindViews(View convertView) {
		rootLayout = (YkRelativeLayout)convertView.findViewById(R.id.titleBar);
		topLeftImage = (YkImageView)rootLayout.findViewById(R.id.topLeftImage);
		topCenterImage = (YkImageView)rootLayout.findViewById(R.id.topCenterImage);
		topRightImage = (YkImageView)rootLayout.findViewById(R.id.topRightImage);
		infoLayout = (YkLinearLayout)rootLayout.findViewById(R.id.infoLayout);
		infoText = (YkTextView)infoLayout.findViewById(R.id.infoText);
		progressBar = (YkProgressBar)rootLayout.findViewById(R.id.progressBar);
		searchItem = (YkRelativeLayoutItem)convertView.findViewById(R.id.searchItem);
		searchInput = (YkEditText)searchItem.findViewById(R.id.searchInput);
		// filterItem and sortItem contain children with the same ids: labelText, labelImage,
		// labelValueOne and labelValueTwo. Scoping each lookup to its item is what gives the
		// filter and sort fields different views; a search from convertView would return the same
		// first match for both.
		filterItem = (YkRelativeLayoutItem)convertView.findViewById(R.id.filterItem);
		filterLabel = (YkTextView)filterItem.findViewById(R.id.labelText);
		filterIcon = (YkImageView)filterItem.findViewById(R.id.labelImage);
		filterValueOne = (YkTextView)filterItem.findViewById(R.id.labelValueOne);
		filterValueTwo = (YkTextView)filterItem.findViewById(R.id.labelValueTwo);
		// The same four ids as above, now resolved inside sortItem.
		sortItem = (YkRelativeLayoutItem)convertView.findViewById(R.id.sortItem);
		sortLabel = (YkTextView)sortItem.findViewById(R.id.labelText);
		sortIcon = (YkImageView)sortItem.findViewById(R.id.labelImage);
		sortValueOne = (YkTextView)sortItem.findViewById(R.id.labelValueOne);
		sortValueTwo = (YkTextView)sortItem.findViewById(R.id.labelValueTwo);
	}
}
