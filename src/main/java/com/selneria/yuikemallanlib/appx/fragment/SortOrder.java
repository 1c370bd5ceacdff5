package com.selneria.yuikemallanlib.appx.fragment;

/**
 * Sort orders for product lists.
 */
public enum SortOrder {
	/**最热*/
	Hot,
	/**最新*/
	New,
	/**最实惠*/
	Cheapest
}
