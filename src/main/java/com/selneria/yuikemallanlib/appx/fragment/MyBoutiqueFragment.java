/*
 * Hosts the boutique pager and treats page index 3 as a shortcut. Selecting it opens
 * SearchActivity, then a second later moves the pager back to the last other page. currentPage
 * starts from an index stored through AppContext, or 0 if none is stored.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.support.v4.app.FragmentPagerAdapter;

import com.selneria.yuikemall.activity.SearchActivity;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

/**
 * 选中第 4 页时打开搜索页，随后切回上一个页面
 * 
 *
 */
public class MyBoutiqueFragment extends MyViewPagerFragment {
	/**
	 * Last page other than the search tab; the page the pager restores until another is chosen.
	 */
	int currentPage = AppContext.getInt2(getClass().getName() + ".viewpager.index", 0);

	@Override
	public FragmentPagerAdapter createPagerAdapter() {
		return new BoutiquePagerAdapter(this.getChildFragmentManager(),
				getResources());
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// For example, going from page 1 to page 3 opens search, leaves currentPage at 1, and
		// after 1000 ms sets the pager back to page 1.
		if (position == 3) {
			ActivityLauncher.launch(getActivity(),
					SearchActivity.class);
			CommonUiHelper.postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentPage(currentPage);
				}
			}, 1000);
		}
		// Only pages other than 3 are recorded, so the return target is never the search page.
		if (position != 3){
			currentPage = position;
		}
	}

}
