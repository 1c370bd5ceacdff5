/*
 * Binds a full screen of views rather than one list row. It covers a title bar with images, info
 * text and progress, a four-row image list, a scrolling grid with its header, items and footer,
 * and the grid wall itself. There is no create method, so the caller inflates the layout and then
 * calls bindViews once. Lookups descend container by container, each parent found before the
 * children searched inside it, and the resolved fields stay public for the caller to drive.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selneria.yuikemallanlib.control.GridWall;
import com.selneria.yuikemallanlib.control.GridWallScrollView;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkProgressBar;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ProductGridPanel
{
	/**
	 * Holds the view found by the titleBar id, which is the search root for the top images, the
	 * info layout and the progress bar.
	 */
	public YkRelativeLayout rootLayout;
	public YkImageView topLeftImage;
	public YkImageView topCenterImage;
	public YkImageView topRightImage;
	public YkLinearLayout infoLayout;
	public YkTextView infoText;
	public YkProgressBar progressBar;
	public YkLinearLayout listLayout;
	public LinearLayout listRowOne;
	public YkImageView listRowOneImage;
	public LinearLayout listRowTwo;
	public YkImageView listRowTwoImage;
	public LinearLayout listRowThree;
	public YkImageView listRowThreeImage;
	public LinearLayout listRowFour;
	public YkImageView listRowFourImage;
	/**
	 * Bound to the inputImage id; the grid header, items, wall and footer are all searched beneath
	 * it.
	 */
	public GridWallScrollView gridScrollView;
	public LinearLayout gridHeaderLayout;
	/**
	 * The header and footer parts use plain platform widget types, so views of those types or
	 * their subclasses satisfy the casts.
	 */
	public ProgressBar gridHeaderProgress;
	public ImageView gridHeaderIcon;
	public TextView gridHeaderText;
	public YkImageView gridFirstImage;
	public YkTextView gridTitleOne;
	public YkTextView gridSubtitle;
	public YkTextView gridTitleTwo;
	public YkImageView gridBadgeImage;
	public YkTextView gridTitleThree;
	public YkImageView gridThumbOne;
	public YkImageView gridCellImage1;
	public YkImageView gridCellImage2;
	public YkImageView gridCellImage3;
	public YkImageView gridCellImage4;
	public YkImageView gridCellImage5;
	public YkImageView gridCellImage6;
	public YkImageView gridCellImage7;
	public YkImageView gridCellImage8;
	public GridWall gridWall;
	public LinearLayout footerLayout;
	public ProgressBar footerProgress;
	public TextView footerText;

	/**
	 * Call only after the layout is inflated. The order of lines matters, because each nested
	 * lookup reads a field assigned just above it, and an absent container ends the method with
	 * NullPointerException.
	 */
	public void bindViews(View convertView) {
		rootLayout = (YkRelativeLayout)convertView.findViewById(R.id.titleBar);
		topLeftImage = (YkImageView)rootLayout.findViewById(R.id.topLeftImage);
		topCenterImage = (YkImageView)rootLayout.findViewById(R.id.topCenterImage);
		topRightImage = (YkImageView)rootLayout.findViewById(R.id.topRightImage);
		infoLayout = (YkLinearLayout)rootLayout.findViewById(R.id.infoLayout);
		// infoText is searched within infoLayout, which is itself found inside the title bar.
		infoText = (YkTextView)infoLayout.findViewById(R.id.infoText);
		progressBar = (YkProgressBar)rootLayout.findViewById(R.id.progressBar);
		// listLayout is searched from convertView, not from the title bar, and each list row then
		// scopes the search for its own image.
		listLayout = (YkLinearLayout)convertView.findViewById(R.id.listLayout);
		listRowOne = (LinearLayout)listLayout.findViewById(R.id.listRowOne);
		listRowOneImage = (YkImageView)listRowOne.findViewById(R.id.listRowOneImage);
		listRowTwo = (LinearLayout)listLayout.findViewById(R.id.listRowTwo);
		listRowTwoImage = (YkImageView)listRowTwo.findViewById(R.id.listRowTwoImage);
		listRowThree = (LinearLayout)listLayout.findViewById(R.id.listRowThree);
		listRowThreeImage = (YkImageView)listRowThree.findViewById(R.id.listRowThreeImage);
		listRowFour = (LinearLayout)listLayout.findViewById(R.id.listRowFour);
		listRowFourImage = (YkImageView)listRowFour.findViewById(R.id.listRowFourImage);
		gridScrollView = (GridWallScrollView)convertView.findViewById(R.id.inputImage);
		// The header layout must be inside the scroll view; its progress bar, icon and text are
		// searched only under it.
		gridHeaderLayout = (LinearLayout)gridScrollView.findViewById(R.id.header_layout);
		gridHeaderProgress = (ProgressBar)gridHeaderLayout.findViewById(R.id.header_progressbar);
		gridHeaderIcon = (ImageView)gridHeaderLayout.findViewById(R.id.header_icon);
		gridHeaderText = (TextView)gridHeaderLayout.findViewById(R.id.header_text);
		gridFirstImage = (YkImageView)gridScrollView.findViewById(R.id.firstImage);
		gridTitleOne = (YkTextView)gridScrollView.findViewById(R.id.titleOne);
		gridSubtitle = (YkTextView)gridScrollView.findViewById(R.id.subtitle);
		gridTitleTwo = (YkTextView)gridScrollView.findViewById(R.id.titleTwo);
		gridBadgeImage = (YkImageView)gridScrollView.findViewById(R.id.badgeImage);
		gridTitleThree = (YkTextView)gridScrollView.findViewById(R.id.titleThree);
		gridThumbOne = (YkImageView)gridScrollView.findViewById(R.id.thumbOne);
		// The eight grid cell images come from the cellImage1 to cellImage8 ids, searched within
		// the scroll view.
		gridCellImage1 = (YkImageView)gridScrollView.findViewById(R.id.cellImage1);
		gridCellImage2 = (YkImageView)gridScrollView.findViewById(R.id.cellImage2);
		gridCellImage3 = (YkImageView)gridScrollView.findViewById(R.id.cellImage3);
		gridCellImage4 = (YkImageView)gridScrollView.findViewById(R.id.cellImage4);
		gridCellImage5 = (YkImageView)gridScrollView.findViewById(R.id.cellImage5);
		gridCellImage6 = (YkImageView)gridScrollView.findViewById(R.id.cellImage6);
		gridCellImage7 = (YkImageView)gridScrollView.findViewById(R.id.cellImage7);
		gridCellImage8 = (YkImageView)gridScrollView.findViewById(R.id.cellImage8);
		// gridWall is found inside the scroll view, so moving it out of gridScrollView in the
		// layout leaves this field null without any error here. Both are the views that
		// BaseWaterfallActivity wires, so refresh and load-more state reach the listened view.
		gridWall = (GridWall)gridScrollView.findViewById(R.id.nuphmp5z);
		// The footer layout and its progress bar and text follow the same scoping as the header,
		// under the scroll view.
		footerLayout = (LinearLayout)gridScrollView.findViewById(R.id.footer_layout);
		footerProgress = (ProgressBar)footerLayout.findViewById(R.id.footer_progressbar);
		footerText = (TextView)footerLayout.findViewById(R.id.footer_text);
	}
}
