/*
 * Text held either as a String or as raw UTF-8 bytes that are decoded on first use.
 */
package com.selneria.yuikemallanlib.browsing;

import java.io.UnsupportedEncodingException;

public class Utf8Text {

	private byte[] bytes;
	private String text;
	
	public Utf8Text(String text) {
		this.text = text;
	}
	
	public Utf8Text(byte[] bytes) {
		this.bytes = bytes;
	}
	
	public boolean isTruthy() {
		return BaseModel.isTruthy(getText());
	}
	
	// Decodes the raw bytes lazily on first access
	public String getText() {
		if (text == null && bytes != null) {
			try {
				text = new String(bytes, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				text = null;
			}
			// The bytes are dropped after the first decode, so later calls return the stored text,
			// or null if decoding failed.
			bytes = null;
		}
		return text;
	}
	
	/**
	 * These helpers call getText directly, so they throw when the text is null.
	 */
	public String toLowerCase2() {
		return getText().toLowerCase();
	}
	
	public boolean equalsIgnoreCase2(String ignoreCase2) {
		return getText().equalsIgnoreCase(ignoreCase2);
	}
	
	public boolean equalsExact(String equalsExact) {
		return getText().equals(equalsExact);
	}
	
	public boolean contains2(String contains2) {
		return getText().contains(contains2);
	}
	
	@Override
	public String toString() {
		return getText();
	}
}
