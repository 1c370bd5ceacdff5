package com.selneria.yuikemallanlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a point in time as local date and time. The server sends its times in seconds.
 */
public class TimeFormatter {
	
	public static String formatSeconds(long seconds) {
		// Multiplied as long, so seconds past the int range of milliseconds do not overflow.
		return formatMillis(seconds * 1000L);
	}
	
	public static String formatMillis(long millis) {
		// A new formatter per call, as SimpleDateFormat is not thread-safe; it uses the default
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
	
}
