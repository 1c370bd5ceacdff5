/*
 * Sends the prepared text and optional image in the background for ShareActivity, showing a
 * loading popup meanwhile. onPreExecute replaces any popup stored on the activity.
 * shareInBackground routes uid 4 accounts through QQShare with the product fields, and all others
 * through authenticate. showResult dismisses the popup, then either toasts success and finishes
 * the activity or toasts the failure reason.
 */
package com.selneria.yuikemallanlib.share;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;

class ShareTask extends AsyncTask {
	final ShareActivity activity;
	private final String content;
	private final String imagePath;

	protected Object doInBackground(Object[] params) {
		return shareInBackground(params);
	}

	protected void onPostExecute(Object result) {
		showResult((ShareResult)result);
	}

	@Override
	protected void onPreExecute() {
		if(null != this.activity.loadingPopup){
			this.activity.loadingPopup.dismissLoading();
		}
		View view = this.activity.findViewById(R.id.root);
		this.activity.loadingPopup = new YkLoadingPopupW(activity, view, false);
		this.activity.loadingPopup.showWithMessage(R.string.sending_msg_str);
	}

	protected ShareResult shareInBackground(Object... params) {
		if(this.activity.snsAccount.getUid() == 4){
			QQShare qqShare = (QQShare)this.activity.snsAccount;
			// QQ shares use the product title, URL, summary and image URL from the activity, not
			// the image path.
			return qqShare.shareContent(content, activity.productTitle, activity.productUrl, activity.productSummary, activity.productImageUrl);
		}else{
			return this.activity.snsAccount.authenticate(content, imagePath);
		}
	}

	protected void showResult(ShareResult result) {
		super.onPostExecute(result);
		if(this.activity.loadingPopup != null)
			this.activity.loadingPopup.dismissLoading();
		if(result.success) {
			Toast.makeText(this.activity, R.string.share_success_str, Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}else {
			// The trimmed reason is appended directly after the localized failure text.
			String error = this.activity.getString(R.string.share_fail_str) + result.getReason().trim();
			Toast.makeText(this.activity, error, Toast.LENGTH_SHORT).show();
		}
	}

	ShareTask(ShareActivity activity, String content, String imagePath) {
		this.activity = activity;
		this.content = content;
		this.imagePath = imagePath;
	}
}
