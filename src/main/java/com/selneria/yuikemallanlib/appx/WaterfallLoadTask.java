/*
 * Loads the first page of a channel's products in the background and replaces the activity's
 * product lists. It queries with the current search, activity, category and sort, using bounds 0
 * and 10. If that returns nothing and useDefault is set, it clears those filters and queries
 * again. The result is 1 when products were loaded and 0 otherwise, and ads stay disabled until a
 * result of 1 arrives.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;

import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.ProductBusiness;

import java.util.List;

class WaterfallLoadTask extends AsyncTask<String, Void, Integer> {
	final WaterfallActivity activity;
	
	WaterfallLoadTask(WaterfallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.adsEnabled = false;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onItemsLoaded(result);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadItems(params);
	}
	
	protected Integer loadItems(String... params) { // 保存到items里面
		ProductBusiness channelProducts = activity.getChannelProducts();
		if(channelProducts == null) {
			return 0;
		}
		activity.firstCount = 0;
		activity.secondCount = 0;
		activity.products.clear();
		activity.otherProducts.clear();
		activity.firstCount = 0;
		// secondCount becomes 10, the bound from which WaterfallRefreshTask continues.
		activity.secondCount = activity.firstCount + 10;
		List<Product> pageProducts = channelProducts.queryProducts(
				activity.searchText, activity.activityName, activity.categoryName,
				activity.getSortOrder(), activity.firstCount, activity.secondCount, 2);
		
		// If the task is cancelled during the query, the lists stay cleared and the result is 0.
		if(this.isCancelled()) {
			return 0;
		}
		
		if(pageProducts == null || pageProducts.size() <= 0) {
			if(activity.useDefault) { // useDefault则加载缺省的
				activity.searchText = "";
				activity.activityName = "";
				activity.categoryName = "";
				activity.sortType = 0;
				activity.limit = 0;
				pageProducts = channelProducts.queryProducts(
						activity.searchText, activity.activityName, activity.categoryName,
						activity.getSortOrder(), activity.firstCount, activity.secondCount, 2);
				// 可能就取消了
				if(this.isCancelled()) {
					return 0;
				}
			}
		}
		if(pageProducts == null || pageProducts.size() <= 0) {
			return 0;
		} else {
			activity.products.addAll(pageProducts);
			activity.otherProducts.clear();
			activity.otherProducts.addAll(pageProducts);
			return 1;
		}
	}
	
	protected void onItemsLoaded(Integer result) {
		// A cancelled task leaves the scroll header and the load state untouched.
		if(this.isCancelled()) {
			return;
		}
		activity.gridWallScrollView.resetHeader();
		activity.onLoadFinished(result);
		if(result == 1) {
			activity.adsEnabled = true;
		}
	}
}
