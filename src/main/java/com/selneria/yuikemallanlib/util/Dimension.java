package com.selneria.yuikemallanlib.util;

public class Dimension {
	
	public float width;
	public float height;
	
	public Dimension(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Same size in whole pixels, the way a bitmap of this size would be made.
	 */
	public boolean isSameSize(Dimension other) {
		// 99.6 and 100.4 both round to 100, so they count as the same size.
		return Math.round(width) == Math.round(other.width) && Math.round(height) == Math.round(other.height);
	}
	
}
