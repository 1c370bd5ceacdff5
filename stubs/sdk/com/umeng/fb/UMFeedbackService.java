// Stand-in for the Umeng feedback SDK (com.umeng.fb.UMFeedbackService). openUmengFeedbackSDK starts
// the SDK's feedback screen (com.umeng.fb.ui.SendFeedback in the app's package), as the SDK does.
// No network: no reply to feedback ever arrives, so the notification type is only kept.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMFeedbackService {
	private static NotificationType notificationType;

	public static void openUmengFeedbackSDK(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.umeng.fb.ui.SendFeedback");
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}
}
