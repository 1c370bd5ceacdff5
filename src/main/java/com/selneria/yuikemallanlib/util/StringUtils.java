package com.selneria.yuikemallanlib.util;

public class StringUtils {
	
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
	
	/**
	 * Splits by a regular expression; null or empty text gives null.
	 */
	public static String[] split(String text, String regex) {
		if(isEmpty(text)) {
			return null;
		}
		// String.split drops trailing empty strings: "a,b,," gives ["a", "b"].
		return text.split(regex);
	}
	
}
