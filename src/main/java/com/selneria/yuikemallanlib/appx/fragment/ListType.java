package com.selneria.yuikemallanlib.appx.fragment;

/**
 * What the "Mine" list shows; stored by name.
 */
public enum ListType {
	Brand, Share, Product, Album
}
