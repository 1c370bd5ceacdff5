/*
 * Parses the trimmed text as an int, giving defValue for null or malformed text.
 */
package com.selneria.yuikemallanlib.util;

public class ParseUtil {
	
	public static int parseInt(String text, int defValue) {
		if(text == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
	
}
