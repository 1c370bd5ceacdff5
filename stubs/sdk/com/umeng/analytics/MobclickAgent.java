// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). No network: it keeps
// the report policy it is given; reported errors go to the log in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static int reportPolicy;
	private static boolean debugMode;

	public static void setDefaultReportPolicy(Context context, int policy) {
		reportPolicy = policy;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void reportError(Context context, String error) {
		if (debugMode)
			Log.w("MobclickAgent", error);
	}

	/** The real SDK reports uncaught exceptions from here on; the stand-in has nowhere to send them. */
	public static void onError(Context context) {
	}
}
