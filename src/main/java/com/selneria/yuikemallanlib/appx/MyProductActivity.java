/*
 * Reuses the waterfall product screen to list either favorite or browsed products, chosen by the
 * "isfavorite" extra. launch passes the matching business's table name as the channel id. The
 * overrides set the title, the empty icon, the sort order and the data source, and they turn
 * search off. On the first fetch in each instance, expired entries are purged, with a limit of 90
 * for favorites and 30 for browsed products.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.BrowsedProductBusiness;
import com.selneria.yuikemallanlib.browsing.FavoriteProductBusiness;
import com.selneria.yuikemallanlib.browsing.ProductBusiness;

public class MyProductActivity extends WaterfallActivity {
	public static void launch(final Activity activity, final boolean isFavorite) {
		final Intent intent = new Intent();
		intent.putExtra("isfavorite", isFavorite);
		intent.putExtra("channel_id", isFavorite ? FavoriteProductBusiness.instance.getTableName() : BrowsedProductBusiness.instance.getTableName());
		intent.putExtra("default", true);
		intent.setClass(activity, MyProductActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Makes the expiry purge in getChannelProducts run only on the first fetch for this activity
	 * instance.
	 */
	private boolean firstLoad = true;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.title_button_search).setVisibility(View.GONE);
		findViewById(R.id.title_button_refresh).setVisibility(View.GONE);
	}
	
	private boolean isFavorite() {
		return getIntent().getBooleanExtra("isfavorite", false);
	}

	@Override
	protected int getEmptyIcon() {
		return this.isFavorite() ? R.drawable.yk_favorite_empty : super.getEmptyIcon();
	}
	
	@Override
	protected void updateTitle() {
		if (this.isFavorite())
			titleView.setText(R.string.favorite);
		else
			titleView.setText(R.string.browser);
	}

	@Override
	protected ProductBusiness getChannelProducts() {
		ProductBusiness business;
		if (this.isFavorite()) {
			business = FavoriteProductBusiness.instance;
			if (firstLoad) {
				firstLoad = false;
				business.deleteExpired(90);
			}
		}
		else {
			business = BrowsedProductBusiness.instance;
			if (firstLoad) {
				firstLoad = false;
				business.deleteExpired(30);
			}
		}
		return business;
	}

	/**
	 * Newest entries come first, ordered by list_time descending.
	 */
	@Override
	protected String getSortOrder() {
		return " list_time desc";
	}
	
	@Override
	protected boolean canOpenSearch() {
		return false;
	}
	
}
