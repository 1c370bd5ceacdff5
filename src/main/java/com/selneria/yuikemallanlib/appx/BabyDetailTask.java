/*
 * Resolves a product's mobile link through the activity in the background, or builds a fallback
 * link from request parameters and the page name when the lookup returns nothing. Before the work
 * starts it marks the activity busy under its lock. Afterwards it clears that flag, lets the
 * activity finish up and opens the web detail if one was requested meanwhile. When the lookup
 * succeeded but no web url is set yet, a second lookup is queued to fill it in.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.browsing.StringTriple;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.util.StringUtils;

class BabyDetailTask extends AsyncTask<Void, Void, Integer> {
	final BabyDetailActivity activity;
	BabyDetailTask(BabyDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		// busy is guarded by lock so the activity can decide whether to defer an action
		// until this task ends.
		synchronized(activity.lock) {
    		activity.busy = true;
    	}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
	
	protected void handleResult(Integer result) {
		synchronized(activity.lock) {
			activity.busy = false;
    		activity.onFinishHelper();
    		if (activity.openingWeb) {
    			activity.openWebDetail();
    		}
    	}
		
		// Result 0 means the fallback link was built; the user sees this only in develop mode.
		if (result == 0 && DevelopSettings.isDevelopMode()) {
			Toast.makeText(activity, "Get Taobao CPS Failed, Build", Toast.LENGTH_LONG).show();
		}
		
		if (result == 1 && StringUtils.isEmpty(activity.product.getWebUrl())) {
			TaskManager.instance.addTask(new Runnable() {
				@Override
				public void run() {
					// The false flag pairs with setWebUrl here, just as true pairs with
					// setMobileUrl in doInBackground.
					StringTriple stringTriple = activity.getResource(activity.product.productId, false);
					if (stringTriple != null) activity.product.setWebUrl(stringTriple.getLabel());
				}
			}, 1);
		}
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		StringTriple stringTriple = activity.getResource(activity.product.productId, true);
		int status = 0;
		if (stringTriple != null) {
			activity.product.setMobileUrl(stringTriple.getLabel());
			activity.product.sellerNick = stringTriple.getValue();
			status = 1;
		}else{
			String link = "http://a.m.tmall.com/i%%productid%%.htm".replace("%%productid%%", activity.product.productId);
			link += "?" + AppContext.app.buildRequestParams();
			link += "&sid=" + activity.getPageName();
			activity.product.setMobileUrl(link);
			// Seller nick is cleared so a value from an earlier lookup does not remain next to the
			// built link.
			activity.product.sellerNick = null;
			status = 0;
		}
		return status;
	}
}
