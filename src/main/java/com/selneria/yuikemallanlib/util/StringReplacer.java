/*
 * Per-match callback given only the whole match text; returns its replacement.
 */
package com.selneria.yuikemallanlib.util;

public interface StringReplacer {
	
	String apply(String arg);
	
}
