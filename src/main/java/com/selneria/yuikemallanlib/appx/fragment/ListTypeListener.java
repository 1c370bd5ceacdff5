package com.selneria.yuikemallanlib.appx.fragment;

/**
 * Told which list type the user picked in the "Mine" tab bar.
 */
public interface ListTypeListener {
	void switchTab(ListType type);
}
