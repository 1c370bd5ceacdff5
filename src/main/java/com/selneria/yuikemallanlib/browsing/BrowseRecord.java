/*
 * Holds one browsing record from the server: a user id, a string of channel ids and a timestamp
 * text. Records sort by that text, and getDate turns it into a Date.
 */
package com.selneria.yuikemallanlib.browsing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowseRecord implements Comparable<Object> {
	public String weiboId = "";
	public String channelIds = "";
	public String time = "";
	
	public BrowseRecord(String weiboId, String channelIds, String time) {
		this.weiboId = weiboId;
		this.channelIds = channelIds;
		this.time = time;
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(time);
		buffer.append(" / ");
		buffer.append(weiboId);
		buffer.append(" / ");
		buffer.append(channelIds);
		
		return buffer.toString();
	}
	
	/**
	 * Expects the "yyyy-MM-dd HH:mm:ss" form after trimming; any other text throws ParseException.
	 */
	public Date getDate() throws ParseException {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return fmt.parse(time.trim());
	}
	
	@Override
	public int compareTo(Object obj) {
		// Comparing with anything that is not a BrowseRecord reports equal; otherwise a
		// case-insensitive text comparison, which for the fixed-width date form above matches time
		// order.
		if(!(obj instanceof BrowseRecord)) return 0;
		BrowseRecord other = (BrowseRecord)obj;
		return this.time.compareToIgnoreCase(other.time);
	}
}
