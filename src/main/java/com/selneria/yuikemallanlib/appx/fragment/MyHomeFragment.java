/*
 * Supplies the discovery pager adapter, built on the child fragment manager, to the shared
 * view-pager page.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.support.v4.app.FragmentPagerAdapter;

public class MyHomeFragment extends MyViewPagerFragment {

	@Override
	public FragmentPagerAdapter createPagerAdapter() {
		return new DiscoveryPagerAdapter(getChildFragmentManager(), getResources());
	}

}
