package com.selneria.yuikemallanlib.util;

import java.text.Normalizer;

public class KeywordUtils {
	
	/**
	 * Full-width letters, digits and spaces become half-width, the ends are trimmed and runs of
	 * white space become one space.
	 */
	public static String normalize(String keywords) {
		if(keywords == null) {
			return null;
		}
		// NFKC turns full-width "ＡＢ１" into "AB1" and the ideographic space into a plain space. "
		// a\t\tb " becomes "a b".
		return Normalizer.normalize(keywords, Normalizer.Form.NFKC).trim().replaceAll("\\s+", " ");
	}
	
}
