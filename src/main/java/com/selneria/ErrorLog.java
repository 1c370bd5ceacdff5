package com.selneria;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs errors; a crash report is also handed to the app's BugReportService under the extra "info".
 */
public class ErrorLog {
	private static final String TAG = "ErrorLog";
	private static final String BUG_REPORT_SERVICE = "com.selneria.yuikemallanlib.BugReportService";

	/**
	 * tag becomes the log message here; the log tag is always ErrorLog.
	 */
	public static void logError(String tag, Throwable throwable) {
		Log.e(TAG, tag, throwable);
	}

	public static void logError(Context context, String report) {
		Log.e(TAG, report);
		Intent intent = new Intent();
		// The service is addressed by class name in the caller's package, so nothing starts unless
		// the app declares that class.
		intent.setClassName(context, BUG_REPORT_SERVICE);
		intent.putExtra("info", report);
		context.startService(intent);
	}
}
