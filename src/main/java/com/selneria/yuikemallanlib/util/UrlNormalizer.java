package com.selneria.yuikemallanlib.util;

public class UrlNormalizer {
	
	/**
	 * Trims the url and gives a scheme-relative url ("//host/...") the http scheme.
	 */
	public static String normalize(String url) {
		if(url == null) {
			return null;
		}
		url = url.trim();
		if(url.startsWith("//")) {
			url = "http:" + url;
		}
		return url;
	}
	
}
