/*
 * Loads the share category list each time the fragment starts and shows it two per row. onStart
 * starts a task with this fragment as callback; fetchData stores the fetched list in items and
 * returns null, and onSuccess then reads items to build a fresh ShareCategoryListAdapter. Tapping
 * a category opens ShareCategoryDetailActivity with that category and a hot-list URL built from
 * its id.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.ShareCategory;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;

import java.util.ArrayList;

public final class ShareCategorylistFragment extends BaseFragment implements ResultCallback, ItemClickCallback<ShareCategory> {

	public ShareCategorylistFragment() {
		super.autoRefresh = false;
	}

	private static final ApiRequest loadParams = new ApiRequest(1, 1, true);
	private YkPullToRefreshListView listView = null;
	private ShareCategoryListAdapter adapter = null;
	private ArrayList<ShareCategory> items = null;

	@Override
	public Object fetchData(int page) throws SelneriaException {
		// The list is kept in the field because the returned result is null; onSuccess reads items
		// instead of resultObj.
		items = SelneriaApi.fetchList(getActivity(), ContentListApi.shareCategoryListUrl(), ShareCategory.class);
		return null;
	}

	@Override
	public void onSuccess(int page, Object resultObj) {
		// A new adapter on each success replaces whatever an earlier start showed; the fragment
		// serves as both image callback and click callback.
		adapter = new ShareCategoryListAdapter(getActivity(), this, this, items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onError(int page, SelneriaException ex) {
		ex.showInFragment(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		super.startTask(loadParams, this);
	}

	@Override
	public void onStop() {
		// Ends the task begun in onStart before the base class stops.
		super.stopTask();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_category_list, container, false);
		listView = (YkPullToRefreshListView) view.findViewById(R.id.pull_listview);
		// The list loads once per start and has no refresh listener, so pulling is off.
		listView.setPullRefreshEnable(false);
		return view;
	}

	@Override
	public void onItemClick(View view, ShareCategory item) {
		// The category id, 0 and 10 are passed to the URL builder as they are.
		String apiUrl = ContentListApi.shareHotListUrl(item.getId(), 0, 10);
		// The category and the URL go to the new activity as extras under the keys yuikemodel and
		// updateurl.
		ActivityLauncher.launch(getActivity(), ShareCategoryDetailActivity.class, "yuikemodel", item, "updateurl", apiUrl);
	}

}
