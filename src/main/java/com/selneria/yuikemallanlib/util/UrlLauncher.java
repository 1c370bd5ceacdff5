/*
 * Opens a URL with an ACTION_VIEW intent. When the context is not an Activity the NEW_TASK flag is
 * added, because such a context has no task to start the activity in.
 */
package com.selneria.yuikemallanlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlLauncher {
	
	/**
	 * Opens the url in the external browser.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
}
