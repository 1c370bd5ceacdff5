/*
 * Lists hot albums in a list view whose pull-to-refresh is switched off. Each onStart starts the
 * refresh task, and each onStop cancels the helper's tasks. fetchData keeps the first ten albums
 * in albumList and returns null, and onSuccess builds a ProductGridAdapter from that field, so the
 * field links the two steps. A tap takes the album at the row id from albumList and opens
 * AlbumDetailActivity with it.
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
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.AlbumList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

public final class AlbumHotlistFragment extends BaseFragment implements OnItemClickListener, ResultCallback {
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	
	private YkPullToRefreshListView listView = null;
	private ProductGridAdapter adapter = null;

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// albumList is indexed by the row id, so ids must match indexes in getAlbums() of the
		// latest fetch.
		Album model = (Album)albumList.getAlbums().get((int)id);
		
		// This URL is passed as an extra next to the album and uses the same (0, 10) arguments as
		// AlbumDetailActivity's refresh.
		String updateurl = ContentListApi.albumProductsUrl(model.getAlbumId(), 0, 10);
		ActivityLauncher.launch(getActivity(), AlbumDetailActivity.class, "yuikemodel", model, "updateurl", updateurl);
	}
	
	public AlbumHotlistFragment() {
		super();

		// This overrides the default of true set in BaseFragment.
		enabled = false;	//可用、禁用
	}

	
	///////////////////////////////////////////////////////////////////////
	
	
	private AlbumList albumList = null;
	@Override
	public Object fetchData(final int type) throws SelneriaException {
		// The result is kept in a field instead of being returned, because onSuccess reads
		// albumList rather than its items argument.
		albumList = SelneriaApi.fetchOne(getActivity(), ContentListApi.albumHotListUrl(0, 10), AlbumList.class);
		return null;
	}

	@Override
	public void onSuccess(int type, final Object items) {
		// A new adapter is set on every success, so each start replaces the whole list.
		listView.setOnItemClickListener(this);
		adapter = new ProductGridAdapter(getActivity(), this, this.albumList.getAlbums());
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
