/*
 * Callback that reports which tab position the user selected.
 */
package com.selneria.yuikemallanlib.control.indicator;

public interface TabSelectListener {

    void onTabSelected(final int tabPosition);
	
}
