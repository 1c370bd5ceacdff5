/*
 * Shows brand ranking groups in a list with sticky headers. onCreateView inflates the layout and
 * keeps the list. onStart starts the task, and fetchData stores the groups in the brands field and
 * returns null. onSuccess therefore reads that field rather than its result, then builds a
 * SectionedImageAdapter that receives this fragment for its callbacks. A brand tap opens
 * BrandDetailActivity with the brand and its detail URL. A header event shows a toast with the
 * header's id.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemall.model.BrandGroup;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.StickyItemListener;
import com.selneria.yuikemallanlib.control.StickyListView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 品牌排行榜
 * 
 *
 */
public final class BrandRankinglistFragment extends BaseFragment implements ResultCallback, ItemClickCallback<BrandDetail>, StickyItemListener{
	private static final ApiRequest listParams = new ApiRequest(1, 1, true);
	
	private StickyListView listView = null;
	private ArrayList<com.selneria.yuikemall.model.BrandGroup> brands = null;
	private SectionedImageAdapter adapter = null;
	
	public BrandRankinglistFragment(){
		this.enabled = false;
	}
	
	/* ################################ 逻辑部分  ################################ */
	@Override
	public Object fetchData(int code) throws SelneriaException {
		// The groups travel through the field, not the return value, so onSuccess depends on this
		// assignment having run first.
		brands = SelneriaApi.fetchList(getActivity(), BrandApi.rankingListUrl(), BrandGroup.class);
		return null;
	}

	@Override
	public void onSuccess(int code, Object j_object) {
		// The header listener is set only once data has arrived, and each success builds a new
		// adapter that replaces the old one.
		listView.setOnHeaderClickListener(this);
		adapter = new SectionedImageAdapter(getActivity(), this, this, brands);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		super.startTask(listParams, this);
	}

	@Override
	public void onStop() {
		// The task is stopped before the base class finishes stopping.
		super.stopTask();
		super.onStop();
	}

	/* ################################ 系统ui部分  ################################ */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		// list view
		listView = (StickyListView) view.findViewById(R.id.fragment_listview__list);
		
		return view;
	}
	
	/* ################################ 事件部分  ################################ */
	@Override
	//品牌
	public void onItemClick(View v, BrandDetail node) {
		// The detail URL is built from the seller sid and sent as "updateurl", next to the brand
		// under "yuikemodel".
		String url = BrandApi.detailUrl(node.getTaobaoSellerSid());
		ActivityLauncher.launch(getActivity(),
				BrandDetailActivity.class, "yuikemodel", node, "updateurl", url);
	}
	
	@Override
	public void onStickyItemEvent(StickyListView listView, View stickyView,
			int position, long oldId, boolean header) {
		// oldId is shown as given by the list, with no lookup.
		Toast.makeText(getActivity(), "header " + oldId, Toast.LENGTH_SHORT).show();
	}


	/* ################################ 异常部分  ################################ */
	@Override
	public void onError(int code, SelneriaException exception) {
		exception.showInFragment(this);
	}


}
