/*
 * Records one tab's tag, fragment class and arguments, plus its fragment, which stays null until
 * TabManager finds or creates it.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class TabInfo {

	final String tag;
	final Class<? extends Fragment> fragmentClass;
	final Bundle args;
	TabInfo(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.args = args;
		this.fragment = null;
	}
	Fragment fragment;

}
