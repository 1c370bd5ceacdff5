package com.selneria.yuikemallanlib.util;

public class DateUtils {
	
	/**
	 * Formats a server time given in seconds.
	 */
	public static String format(long seconds) {
		// Same result as TimeUtils.formatTime for the same seconds.
		return TimeFormatter.formatSeconds(seconds);
	}
	
}
