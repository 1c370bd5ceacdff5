/*
 * Names the three cache tiers; index runs from 0 to 2.
 */
package com.selneria.yuikemallanlib.download;

public enum CacheLevel {
	CacheLevel1x(0),
	CacheLevel2x(1),
	CacheLevel3x(2),
	;

	public final int index;

	private CacheLevel(int index) {
		this.index = index;
	}
}
