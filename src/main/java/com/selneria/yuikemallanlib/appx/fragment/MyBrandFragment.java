/*
 * Runs the brand pager, where page index 3 opens SearchActivity instead of staying shown. After
 * 1000 ms on the main thread the pager goes back to currentPage, which starts from an index stored
 * through AppContext, or 0 if none is stored.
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
public class MyBrandFragment extends MyViewPagerFragment {
	/**
	 * Last page other than the search tab; the page the pager restores until another is chosen.
	 */
	int currentPage = AppContext.getInt2(getClass().getName() + ".viewpager.index", 0);

	@Override
	public FragmentPagerAdapter createPagerAdapter() {
		return new BrandPagerAdapter(this.getChildFragmentManager(),
				getResources());
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// For example, going from page 2 to page 3 opens search, and a second later the pager
		// shows page 2 again.
		if (position == 3) {
			ActivityLauncher.launch(getActivity(), SearchActivity.class);
			CommonUiHelper.postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentPage(currentPage);
				}
			}, 1000);
		}
		// Page 3 is never stored, so the delayed return always targets a page other than search.
		if (position != 3) {
			currentPage = position;
		}
	}
}
