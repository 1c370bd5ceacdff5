/*
 * For a product whose source matches one of two accepted names, reads a JSON template from
 * Parameter.taobao_review_regex3 and starts a simple download for each of four named request URLs,
 * with the activity passed to the download helper. The parsed template is kept in the activity's
 * taobaoInfo, and each URL that is requested is recorded in retryCounts. If the result is false
 * (no matching product, an empty template or invalid JSON), the activity's showFailedFlags is
 * called with 255.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;

import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;
import com.selneria.yuikemallanlib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TaobaoInfoTask extends AsyncTask<Void, Void, Boolean>{
	final BabyDetailActivity activity;

	TaobaoInfoTask(BabyDetailActivity activity){
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadTaobaoInfo(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected Boolean loadTaobaoInfo(Void... params){
		// Source names are compared ignoring case; a null product or a null source leads to false.
		if (activity.product != null && activity.product.source != null && (activity.product.source.equalsIgnoreCase("tmall") || activity.product.source.equalsIgnoreCase("taobao"))){
			String mstr = Parameter.taobao_review_regex3.getValue();
			if (!StringUtils.isEmpty(mstr)){
				try {
					activity.taobaoInfo = new JSONObject(mstr);
				} catch (JSONException e1) {
					return false;
				}
				// A missing entry or a missing "request" key throws JSONException, and only that
				// name is skipped; the task still returns true.
				for (String name : new String[]{"sales_count", "score", "comment_count", "comment"}){
					JSONObject obj;
					try {
						obj = activity.taobaoInfo.getJSONObject(name);
						String request = obj.getString("request");
						// The product's productId is put in place of the %%id%% marker in the
						// template.
						String true_request = request.replace("%%id%%", activity.product.productId);
						// Each resolved URL is downloaded only once per activity, tracked in
						// retryCounts.
						if (!activity.retryCounts.keySet().contains(true_request)){
							activity.retryCounts.put(true_request, 1);
							DownloadFileHelper.downloadSimple("download_taobaoinfo", true_request, activity);
						}
					} catch (JSONException e) {
						continue;
					}
				}
				return true;
			}
		}
		
		return false;
	}

	protected void handleResult(Boolean result){
		if (!result){
			activity.showFailedFlags(255);
		}
	}
}
