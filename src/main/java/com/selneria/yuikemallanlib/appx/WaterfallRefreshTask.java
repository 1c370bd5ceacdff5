/*
 * Fetches the next page of products starting at the activity's secondCount and appends it to
 * products, while otherProducts holds only that page. Each uncancelled query advances secondCount
 * by 30, so after the first load the bounds run 10 and 40, then 40 and 70.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;

import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.ProductBusiness;

import java.util.List;

class WaterfallRefreshTask extends AsyncTask<String, Void, Integer> {
	final WaterfallActivity activity;
	private final boolean appendMode;
	
	public WaterfallRefreshTask(WaterfallActivity activity, boolean appendMode) {
		this.activity = activity;
		this.appendMode = appendMode;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return loadMoreItems(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onLoadMoreDone(result);
	}
	
	protected Integer loadMoreItems(String... params) { // 保存到items里面
		ProductBusiness channelProducts = activity.getChannelProducts();
		if(channelProducts == null) {
			return 0;
		}
		List<Product> pageProducts = channelProducts.queryProducts(
				activity.searchText, activity.activityName, activity.categoryName,
				activity.getSortOrder(), activity.secondCount, activity.secondCount + 30, 2);
		
		if(this.isCancelled()) {
			return 0;
		}
		// This is advanced only after the cancel check, so a cancelled query does not skip a page.
		activity.secondCount += 30;
		
		if(pageProducts == null || pageProducts.size() < 0) { // 加载失败
			return 0;
		} else { // 加载成功
			activity.products.addAll(pageProducts);
			activity.otherProducts.clear();
			activity.otherProducts.addAll(pageProducts);
			return 1;
		}
	}
	
	protected void onLoadMoreDone(Integer result) {
		if(this.isCancelled()) {
			return;
		}
		// The activity's adTask reference is cleared once the result has been handled.
		activity.gridWallScrollView.onNoMoreData();
		activity.onLoadResult(result, appendMode);
		activity.adTask = null;
	}
}
