/*
 * Opens a recommended app's download URL with an ACTION_VIEW intent when the tapped view's tag
 * holds the app, and does nothing if the URL is empty. Any exception, such as no activity able to
 * handle the URL or a tag of another type, shows a toast instead.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.RecommendApp;

class RecmdappClickListener implements View.OnClickListener {
	final RecmdappAdapter adapter;
	
	RecmdappClickListener(RecmdappAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		try {
			RecommendApp item = (RecommendApp)v.getTag();
			if (TextUtils.isEmpty(item.appDownloadUrl.getText()) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.appDownloadUrl.getText())); 
	            adapter.activity.startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(AppContext.app, R.string.nohandle, Toast.LENGTH_LONG).show();
		}
	}
}
