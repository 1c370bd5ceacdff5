/*
 * Lists activities in a list view whose pull-to-refresh is switched off. onCreateView inflates the
 * list, each onStart starts the refresh task, and onStop cancels the helper's tasks. fetchData
 * stores the first ten activities in activityList and returns null. onSuccess then builds a fresh
 * ProductListAdapter from that field, so the fetch must finish before onSuccess reads it. A tap
 * reads the activity back from the adapter and opens ActivityDetailActivity with it.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.ActivityList;
import com.selneria.yuikemall.model.ActivityX;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

public final class ActivitylistFragment extends BaseFragment implements OnItemClickListener, ResultCallback {
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	
	private YkPullToRefreshListView listView = null;
	private ProductListAdapter adapter = null;

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up by the row id, not the position, and the adapter item's data must
		// hold an ActivityX.
		ActivityX model = (ActivityX)adapter.getListItem((int)id).data;

		// This URL is passed as an extra next to the model and uses the same (0, 10) arguments as
		// ActivityDetailActivity.fetchData.
		String updateurl = ContentListApi.activityProductsUrl(model.getId(), 0, 10);
		
		ActivityLauncher.launch(getActivity(), ActivityDetailActivity.class, "yuikemodel", model, "updateurl", updateurl);
	}
	
	public ActivitylistFragment() {
		super();

		// This overrides the default of true set in BaseFragment.
		enabled = false;	//可用、禁用
	}

	
	///////////////////////////////////////////////////////////////////////
	
	
	private ActivityList activityList = null;
	@Override
	public Object fetchData(final int type) throws SelneriaException {
		// The result is kept in a field instead of being returned, because onSuccess reads
		// activityList rather than its items argument.
		activityList = SelneriaApi.fetchOne(getActivity(), ContentListApi.activityListUrl(0, 10), ActivityList.class);
		return null;
	}

	@Override
	public void onSuccess(int type, final Object items) {
		// A new adapter is set on every success, so each start replaces the whole list.
		listView.setOnItemClickListener(this);
		
		adapter = new ProductListAdapter(getActivity(), this, activityList.getActivities());
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onError(int type, final SelneriaException error) {
		error.showInFragment(this);	//显示一个错误通知
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		super.startTask(refreshRequest, this);
	}
	
	@Override
	public void onStop() {
		// Tasks are cancelled before the base onStop clears the helper's drawable cache.
		super.stopTask();
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.view_pull_refresh_list, container, false);

        listView = (YkPullToRefreshListView) view.findViewById(R.id.listview);
        // The list loads once per start and has no refresh listener, so pulling is off.
        listView.setPullRefreshEnable(false);
        
        
        return view;
    }
}
