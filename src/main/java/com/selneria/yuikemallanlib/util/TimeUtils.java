package com.selneria.yuikemallanlib.util;

public class TimeUtils {
	
	/**
	 * Formats a server time given in seconds.
	 */
	public static String formatTime(long seconds) {
		// Same result as DateUtils.format for the same seconds.
		return TimeFormatter.formatSeconds(seconds);
	}
	
}
