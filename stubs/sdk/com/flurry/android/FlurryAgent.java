// Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent). No network: it keeps the
// settings it is given and counts open sessions; errors are written to the log when logging is on.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static String apiKey;
	private static String userId;
	private static String versionName;
	private static boolean useHttps;
	private static boolean logEnabled = true;
	private static boolean reportLocation = true;
	private static boolean captureUncaughtExceptions = true;
	private static int sessions;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0)
			sessions--;
	}

	public static void onError(String errorId, String message, String errorClass) {
		if (logEnabled)
			Log.w("FlurryAgent", errorId + " " + errorClass + ": " + message);
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static void setUseHttps(boolean https) {
		useHttps = https;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setVersionName(String name) {
		versionName = name;
	}

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		captureUncaughtExceptions = capture;
	}
}
