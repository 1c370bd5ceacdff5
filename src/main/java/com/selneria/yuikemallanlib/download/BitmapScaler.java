package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.util.Dimension;

/**
 * A target-size rule for decoded bitmaps. The key names the rule in cache keys.
 */
public interface BitmapScaler {
	/**
	 * Rules that give different sizes need different keys, or cached bitmaps of one rule are taken
	 * for the other.
	 */
	String getKey();

	Dimension getTargetSize(Dimension size);
}
