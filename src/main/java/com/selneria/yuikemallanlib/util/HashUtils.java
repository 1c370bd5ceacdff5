package com.selneria.yuikemallanlib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	
	/**
	 * MD5 of the UTF-8 text, as lower-case hex.
	 */
	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The 16-byte digest becomes 32 hex characters. MD5 and UTF-8 are available on every
			// Java platform, so the catches are not expected to run.
			return BitmapSaver.toHexString(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The hash callers sign and name things with: the MD5 hex of the text.
	 */
	public static String hash(String text) {
		return md5(text);
	}
	
}
