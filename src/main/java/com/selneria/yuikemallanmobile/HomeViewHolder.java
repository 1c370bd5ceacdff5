/*
 * Binds the views of a screen that has a header, a four-item menu row, a pull-to-refresh list and
 * three floating icons, all from one fragment view. Header children are searched inside the header
 * layout and menu icons inside their item layouts, so each parent must resolve before its
 * children. The last step points the action button fields at views already found instead of
 * looking them up again.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkProgressBar;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class HomeViewHolder {

	public RelativeLayout rootLayout;
	public YkRelativeLayout headerLayout;
	public YkImageView headerImage;
	public YkImageView headerAvatar;
	public YkImageView headerBadge;
	public YkLinearLayout infoLayout;
	public YkTextView nameText;
	public YkProgressBar progressBar;

	public YkLinearLayout menuLayout;
	public LinearLayout menuItem1Layout;
	public YkImageView menuIcon1;

	public LinearLayout menuItem2Layout;
	public YkImageView menuIcon2;

	public LinearLayout menuItem3Layout;
	public YkImageView menuIcon3;

	public LinearLayout menuItem4Layout;
	public YkImageView menuIcon4;

	public YkPullToRefreshListView listView;

	public YkImageView floatIcon1;
	public YkImageView floatIcon2;
	public YkImageView floatIcon3;

	/** The product detail screen's buttons, on the float icons and the menu row. */
	public YkImageView backButton;
	public YkImageView linkButton;
	public YkImageView likeButton;
	public YkImageView commentButton;
	public YkImageView shareButton;
	public YkImageView albumButton;

	/**
	 * Call this once the fragment's view is inflated. Every lookup except the floating icons goes
	 * through root_layout and its children.
	 */
	public void bindViews(View fragmentView) {
		this.rootLayout = (RelativeLayout) fragmentView.findViewById(R.id.root_layout);
		this.headerLayout = (YkRelativeLayout) this.rootLayout.findViewById(R.id.home_header_layout);
		this.headerImage = (YkImageView) this.headerLayout.findViewById(R.id.header_image);
		this.headerAvatar = (YkImageView) this.headerLayout.findViewById(R.id.header_avatar);
		this.headerBadge = (YkImageView) this.headerLayout.findViewById(R.id.header_badge);
		this.infoLayout = (YkLinearLayout) this.headerLayout.findViewById(R.id.home_info_layout);
		this.nameText = (YkTextView) this.infoLayout.findViewById(R.id.home_name_text);
		// The progress bar is searched in the header layout, not in the info layout.
		this.progressBar = (YkProgressBar) this.headerLayout.findViewById(R.id.pb_loading);
		this.menuLayout = (YkLinearLayout) this.rootLayout.findViewById(R.id.menu_layout);
		this.menuItem1Layout = (LinearLayout) this.menuLayout.findViewById(R.id.menuitem1_layout);
		this.menuIcon1 = (YkImageView) this.menuItem1Layout.findViewById(R.id.menu_icon1);
		this.menuItem2Layout = (LinearLayout) this.menuLayout.findViewById(R.id.menuitem2_layout);
		this.menuIcon2 = (YkImageView) this.menuItem2Layout.findViewById(R.id.menu_icon2);
		this.menuItem3Layout = (LinearLayout) this.menuLayout.findViewById(R.id.menuitem3_layout);
		this.menuIcon3 = (YkImageView) this.menuItem3Layout.findViewById(R.id.menu_icon3);
		this.menuItem4Layout = (LinearLayout) this.menuLayout.findViewById(R.id.menuitem4_layout);
		this.menuIcon4 = (YkImageView) this.menuItem4Layout.findViewById(R.id.menu_icon4);
		this.listView = (YkPullToRefreshListView) this.rootLayout.findViewById(R.id.listview);
		// The floating icons are searched from the fragment view itself, so they may sit outside
		// root_layout.
		this.floatIcon1 = (YkImageView) fragmentView.findViewById(R.id.float_icon1);
		// The second floating icon is bound to the view with id avatar, not to a float_icon id.
		this.floatIcon2 = (YkImageView) fragmentView.findViewById(R.id.avatar);
		this.floatIcon3 = (YkImageView) fragmentView.findViewById(R.id.float_icon3);
		// The button fields share view objects with the icon fields, so a listener set through
		// either name acts on the same view. Back and link take the first two floating icons;
		// like, comment, share and album take the four menu icons in order.
		this.backButton = this.floatIcon1;
		this.linkButton = this.floatIcon2;
		this.likeButton = this.menuIcon1;
		this.commentButton = this.menuIcon2;
		this.shareButton = this.menuIcon3;
		this.albumButton = this.menuIcon4;
	}

}
