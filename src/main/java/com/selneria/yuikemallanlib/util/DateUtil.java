package com.selneria.yuikemallanlib.util;

import java.util.Date;

public class DateUtil {
	
	/**
	 * How long ago the date was: "刚刚", "N分钟前", "N小时前", "N天前", or the date itself after
	 * 30 days.
	 */
	public static String formatElapsed(Date date) {
		// Integer division floors: 150 minutes gives "2小时前". A date in the future gives negative
		// minutes and "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
		if(minutes < 1) {
			return "刚刚";
		}
		if(minutes < 60) {
			return minutes + "分钟前";
		}
		if(minutes < 24 * 60) {
			return (minutes / 60) + "小时前";
		}
		if(minutes < 30 * 24 * 60) {
			return (minutes / (24 * 60)) + "天前";
		}
		return TimeFormatter.formatMillis(date.getTime());
	}
	
}
