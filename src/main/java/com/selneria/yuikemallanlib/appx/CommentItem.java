package com.selneria.yuikemallanlib.appx;

/**
 * One review shown on the product detail screen: its text, the reviewer and the date.
 */
class CommentItem {
	String content;
	String user;
	String date;

	/**
	 * Copies field by field; the strings are shared, and since they are immutable, changing one
	 * item never affects the other.
	 */
	CommentItem copy() {
		CommentItem item = new CommentItem();
		item.content = content;
		item.user = user;
		item.date = date;
		return item;
	}
}
