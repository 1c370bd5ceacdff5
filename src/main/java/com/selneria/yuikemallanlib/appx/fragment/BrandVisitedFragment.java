/*
 * Shows a pull-to-refresh list, with refreshing turned off, and a BrandListAdapter built from the
 * activity and this fragment. fetchData makes no request and returns null, so each run of the task
 * only leads onSuccess to set the click listener and a new adapter. Row taps show a toast with the
 * position, and sticky events show a toast with the header id. The task starts in onStart and
 * stops in onStop.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.StickyItemListener;
import com.selneria.yuikemallanlib.control.StickyListView;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;

public final class BrandVisitedFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultCallback, StickyItemListener{
	private static final ApiRequest listParams = new ApiRequest(1, 1, true);
	private YkPullToRefreshListView listView = null;
	private BrandListAdapter adapter = null;
	
	public BrandVisitedFragment(){
		this.enabled = false;
	}
	
	/* ################################ 逻辑部分  ################################ */
	@Override
	public Object fetchData(int code) throws SelneriaException {
		// No request is made, and onSuccess ignores the null result.
		return null;
	}

	@Override
	public void onSuccess(int code, Object j_object) {
		listView.setOnItemClickListener(this);
		// Each onStart runs the task again, so a fresh adapter replaces the previous one.
		adapter = new BrandListAdapter(getActivity(), this);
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
		// This layout differs from the sticky-list layout the other brand fragments use, but it is
		// read through the same view id.
		View view = inflater.inflate(R.layout.fragment_listview3, container, false);
		//list view
		listView = (YkPullToRefreshListView) view.findViewById(R.id.fragment_listview__list);
		// The pull gesture is turned off, so dragging the list never starts a refresh.
		listView.setPullRefreshEnable(false);
		
		return view;
	}

	/* ################################ 事件部分  ################################ */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position shown includes any header rows.
		Toast.makeText(getActivity(), "Item "+position+" clicked!", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStickyItemEvent(StickyListView listView, View stickyView,
			int position, long oldId, boolean header) {
		Toast.makeText(getActivity(), "header "+oldId, Toast.LENGTH_SHORT).show();
	}

	/* ################################ 异常部分  ################################ */
	@Override
	public void onError(int code, SelneriaException exception) {
		exception.showInFragment(this);
	}


}
