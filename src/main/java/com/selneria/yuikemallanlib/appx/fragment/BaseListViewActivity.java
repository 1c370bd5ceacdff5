/*
 * Base for list screens that share the yhome layout. onCreate sets the layout, binds a
 * HomeViewHolder to the content root, and asks the subclass once for a ViewVisibilities, which it
 * maps onto the views. Subclasses must call super.onCreate before they touch listLayout.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanmobile.HomeViewHolder;

public abstract class BaseListViewActivity extends BaseActivity {
	/**
	 * It stays null until onCreate binds it.
	 */
	protected HomeViewHolder listLayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhome);
		
		
		this.listLayout = new HomeViewHolder();
		this.listLayout.bindViews(findViewById(android.R.id.content));
		
		// This is called inside onCreate, before the subclass's own onCreate code runs, so
		// getLayoutState cannot rely on fields set there.
		ViewVisibilities relativeLayouts = getLayoutState();
		

		this.listLayout.floatIcon1.setVisibility(relativeLayouts.headerVisibility.androidValue);
		this.listLayout.floatIcon2.setVisibility(relativeLayouts.footerVisibility.androidValue);
		this.listLayout.floatIcon3.setVisibility(relativeLayouts.searchVisibility.androidValue);
		
		this.listLayout.headerLayout.setVisibility(relativeLayouts.emptyVisibility.androidValue);
		// The header group's children are set only when the group itself is visible; otherwise
		// they keep their layout values. For example, AlbumBabydelActivity makes the group
		// visible, so its loading, error and filter flags reach the info area, back image and
		// badge.
		if (relativeLayouts.emptyVisibility == VisibilityState.VISIBLE) {
			this.listLayout.infoLayout.setVisibility(relativeLayouts.loadingVisibility.androidValue);
			this.listLayout.headerImage.setVisibility(relativeLayouts.errorVisibility.androidValue);
			this.listLayout.headerAvatar.setVisibility(relativeLayouts.sortVisibility.androidValue);
			this.listLayout.headerBadge.setVisibility(relativeLayouts.filterVisibility.androidValue);
			this.listLayout.progressBar.setVisibility(relativeLayouts.bannerVisibility.androidValue);
		}
		
		// The same rule holds for the menu group: with refreshVisibility GONE, as in
		// AlbumBabydelActivity, the four menu items are left untouched.
		this.listLayout.menuLayout.setVisibility(relativeLayouts.refreshVisibility.androidValue);
		if (relativeLayouts.refreshVisibility == VisibilityState.VISIBLE) {
			this.listLayout.menuItem1Layout.setVisibility(relativeLayouts.progressVisibility.androidValue);
			this.listLayout.menuItem2Layout.setVisibility(relativeLayouts.retryVisibility.androidValue);
			this.listLayout.menuItem3Layout.setVisibility(relativeLayouts.listVisibility.androidValue);
			this.listLayout.menuItem4Layout.setVisibility(relativeLayouts.moreVisibility.androidValue);
		}
	}
	
	/**
	 * This is called once per onCreate; each returned flag is applied through its androidValue.
	 */
	protected abstract ViewVisibilities getLayoutState();
}
