/*
 * Callback for replaceGroups: args[0] is the whole match, args[i] is group i, and returning null
 * keeps the match.
 */
package com.selneria.yuikemallanlib.util;

public interface GroupReplacer {
	public String apply(String ... args);
}
