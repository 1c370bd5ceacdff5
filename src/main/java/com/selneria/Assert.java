package com.selneria;

import android.util.Log;

/**
 * Marks a state the code should never reach: logged in every build, thrown in debuggable ones.
 */
public class Assert {
	/**
	 * Returns normally in release builds, so every caller must still cope with the unexpected
	 * state itself.
	 */
	public static void fail() {
		AssertionError error = new AssertionError("assertion failed");
		Log.e("Assert", "assertion failed", error);
		if (Systemx.isDebuggable()) {
			throw error;
		}
	}
}
