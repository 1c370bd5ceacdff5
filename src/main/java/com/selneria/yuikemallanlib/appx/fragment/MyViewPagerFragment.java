/*
 * Base for tabbed pager pages: a subclass supplies the adapter, and this class wires it to the
 * pager and the tab indicator and restores the last selected page. The page index is saved through
 * AppContext under a key built from the concrete class name, so each subclass keeps its own index,
 * for example under "...MyHomeFragment.viewpager.index".
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.control.MyViewPager;
import com.selneria.yuikemallanlib.control.indicator.TabPageIndicator;

public abstract class MyViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	public abstract FragmentPagerAdapter createPagerAdapter();

	/**
	 * An overriding layout must still contain both the pager and indicator ids that onCreateView
	 * looks up and casts.
	 */
	public int getLayoutResId() {
		return R.layout.my_viewpager_page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		FragmentPagerAdapter adapter = this.createPagerAdapter();
		final MyViewPager pager = (MyViewPager)view.findViewById(R.id.myViewPager1);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.myTabPageIndicator);
		indicator.setViewPager(pager);
		// Page 0 is used when no index has been stored for this class yet.
		int index = AppContext.getInt2(getClass().getName() + ".viewpager.index", 0);
		pager.setCurrentItem(index);
		// Each page selection reaches onPageSelected, which stores the index for the next
		// onCreateView.
		indicator.setOnPageChangeListener(this);
		return view;
	}

	protected void setCurrentPage(int index) {
		// Call this only while the fragment's view exists, because the pager is looked up inside
		// getView().
		View view = this.getView();
		MyViewPager pager = (MyViewPager)view.findViewById(R.id.myViewPager1);
		if(pager != null) {
			pager.setCurrentItem(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		AppContext.putInt2(getClass().getName() + ".viewpager.index", arg0);
	}
}
