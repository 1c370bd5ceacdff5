/*
 * Shows recommended brands as BrandDetail rows in a sticky-header list. onStart starts the task,
 * and fetchData stores the brands in a field and returns null. onSuccess then sets this fragment
 * as the item and header click listener and builds a RecommendBrandAdapter from that field. A row
 * tap shows a toast, maps the list position to an adapter row, takes that row's data as a
 * BrandDetail and opens BrandDetailActivity. A header event shows a toast with the header's id.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.StickyItemListener;
import com.selneria.yuikemallanlib.control.StickyListView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 推荐品牌
 * 
 *
 */
public final class BrandRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultCallback, StickyItemListener{
	private static final ApiRequest listParams = new ApiRequest(1, 1, true);
	
	private StickyListView listView = null;
	private ArrayList<BrandDetail> brands = null;
	private RecommendBrandAdapter adapter = null;
	
	public BrandRecommendFragment(){
		this.enabled = false;
	}
	
	/* ################################ 逻辑部分  ################################ */
	@Override
	public Object fetchData(int code) throws SelneriaException {
		// onSuccess reads this field, so it must be set before the task reports success.
		brands = SelneriaApi.fetchList(getActivity(), BrandApi.recommendUrl(), BrandDetail.class);
		return null;
	}

	@Override
	public void onSuccess(int code, Object j_object) {
		// The listeners are attached only after data arrives, so taps made before that are not
		// routed here.
		listView.setOnItemClickListener(this);
		listView.setOnHeaderClickListener(this);
		adapter = new RecommendBrandAdapter(getActivity(), this, brands);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		super.startTask(listParams, this);
	}

	@Override
	public void onStop() {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The toast shows the raw list position, which still counts any header rows.
		Toast.makeText(getActivity(), "Item "+position+" clicked!", Toast.LENGTH_SHORT).show();
		// The row at the clicked position (less any list header rows) holds its brand.
		BrandDetail node = (BrandDetail) adapter.getListItem(position - listView.getHeaderViewsCount()).data;
		// With one header row, for example, a tap at position 3 reads adapter row 2, and that
		// row's brand gives the seller sid for the URL.
		String url = BrandApi.detailUrl(node.getTaobaoSellerSid());
		ActivityLauncher.launch(getActivity(),
				BrandDetailActivity.class, "yuikemodel", node, "updateurl", url);
	}
	
	@Override
	public void onStickyItemEvent(StickyListView listView, View stickyView,
			int position, long oldId, boolean header) {
		// Each header event shows only the id passed in.
		Toast.makeText(getActivity(), "header "+oldId, Toast.LENGTH_SHORT).show();
	}


	/* ################################ 异常部分  ################################ */
	@Override
	public void onError(int code, SelneriaException exception) {
		exception.showInFragment(this);
	}


}
