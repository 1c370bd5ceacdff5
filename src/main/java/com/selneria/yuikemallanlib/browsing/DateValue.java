/*
 * A date that starts from either a Date or milliseconds and builds the Date lazily.
 */
package com.selneria.yuikemallanlib.browsing;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateValue {

	private long millis;
	private Date date;
	
	public DateValue(Date date) {
		this.date = date;
	}
	
	public DateValue(long millis) {
		this.millis = millis;
	}
	
	public Date getDate() {
		if (date == null) {
			date = new Date(this.millis);
		}
		return date;
	}
	
	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(getDate());
	}
	
	/**
	 * Only raises the value, never lowers it: millis 1000 updated with 500 stays 1000, and a Date
	 * already built is replaced only if it is earlier. The argument must not be null.
	 */
	public void updateIfLater(Long millis) {
		if (this.millis < millis) {
			this.millis = millis;
		}
		if (date != null && date.getTime() < millis) {
			this.date = new Date(millis);
		}
	}
}
