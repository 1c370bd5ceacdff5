/*
 * Shows the user's own page: a header with user stats and a paged list that switches between
 * brands, shares, products and albums through four tab rows. onStart requests the header and the
 * first page of the current list type. The load-more gesture requests further pages, and switchTab
 * changes the type and refetches page one. fetchData picks the URL by the adapter's list type and,
 * for further pages, by the next cursor of the last page already held. onSuccess replaces or
 * appends pages in the adapter's list for that type and keeps load-more on only while the cursor
 * is non-negative.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.selneria.yuikemall.engine.UserApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.AlbumList;
import com.selneria.yuikemall.model.BrandList;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemall.model.ShareList;
import com.selneria.yuikemall.model.User;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.LoadMoreListener2;
import com.selneria.yuikemallanmobile.ListPageHolder;

import java.util.ArrayList;

public class MyMineFragment extends BaseFragment implements OnClickListener, OnScrollListener, ResultCallback, ListTypeListener {
	/**
	 * Header and list requests are told apart from each other and from moreRequest by requestId:
	 * 1, 2 and 3.
	 */
	private final static ApiRequest headerRequest = new ApiRequest(1, 1, true);

	private final static ApiRequest listRequest = new ApiRequest(2, 2, false);

	/**
	 * moreRequest has its own id but shares group 2 with listRequest; fetchData and onSuccess
	 * treat both ids alike except for the starting cursor and when clearing.
	 */
	final static ApiRequest moreRequest = new ApiRequest(3, 2, true);

	private MineListAdapter listAdapter;

	private ListPageHolder views;

	public MyMineFragment(){
		this.listAdapter = null;
		this.views = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast shows that create returns a layout whose tag is its ListPageHolder; the list,
		// the rows and the tab container are all reached through it.
		View layout = ListPageHolder.create(inflater, null, container);
		this.views = (ListPageHolder)layout.getTag();
		this.listAdapter = new MineListAdapter(getActivity(), this, this);
		this.views.listView.setAdapter(this.listAdapter);
		this.listAdapter.reload(true);
		this.views.listView.setOnScrollListener(this);
		// Each of the four rows selects one list type in onClick.
		this.views.firstRow.setOnClickListener(this);
		this.views.secondRow.setOnClickListener(this);
		this.views.thirdRow.setOnClickListener(this);
		this.views.fourthRow.setOnClickListener(this);
		this.views.listView.setPullLoadEnable(true);
		// Pull-to-refresh is turned off; the load-more gesture reaches onLoadMore, which starts
		// moreRequest to fetch the next page.
		this.views.listView.setPullRefreshEnable(false);
		this.views.listView.setXListViewListener(new LoadMoreListener2() {
			@Override
			public void onLoadMore(){
				if(MyMineFragment.this.startTask(moreRequest, MyMineFragment.this))
				{}
			}

			@Override
			public void onRefresh() {}
		});
		return layout;
	}

	@Override
	public void onClick(View view) {
		// Rows map to list types in order: first brands, second shares, third products, fourth
		// albums.
		if(view == this.views.firstRow) {
			switchTab(ListType.Brand);
		}
		if(view == this.views.secondRow) {
			switchTab(ListType.Share);
		}
		if(view == this.views.thirdRow) {
			switchTab(ListType.Product);
		}
		if(view == this.views.fourthRow) {
			switchTab(ListType.Album);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int n) {}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The tab strip appears only once the list has scrolled past its first two rows. For
		// example, firstVisibleItem 1 keeps it hidden and 2 shows it.
		if(firstVisibleItem > 1) {
			this.views.tabContainer.setVisibility(View.VISIBLE);
		} else {
			this.views.tabContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void switchTab(ListType type) {
		// Load-more is re-enabled because the previous type may have turned it off at its last
		// page. listRequest is used rather than moreRequest, so fetchData starts at cursor 0 and
		// onSuccess clears this type's old pages.
		this.listAdapter.setListType(type);
		this.views.listView.setPullLoadEnable(true);
		this.listAdapter.reload(true);
		super.startTask(listRequest, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Both requests run at every start. onStop only stops tasks and keeps the adapter's data,
		// so a restart fetches page one again and onSuccess replaces the held pages for that type.
		super.startTask(headerRequest, this);
		super.startTask(listRequest, this);
	}

    @Override
    public void onStop() {
    	super.stopTask();
    	super.onStop();
    }

    @Override
    public Object fetchData(int requestId) throws SelneriaException {
    	// Only the header, list and more requests are handled; any other id makes fetchData return
    	// null.
    	if(requestId == this.headerRequest.requestId)
        {
    		String url = UserApi.userDetailUrl();
    		User obj = (User)SelneriaApi.fetchOne(getActivity(), url, User.class);
    		// Returned to onSuccess, which sets it on the header stats on the main thread.
    		return obj;
        }
    	if(requestId != this.listRequest.requestId)
        {
            if(requestId != this.moreRequest.requestId)
                return null;
        }
    	// A list request always starts at cursor 0, and a more request resumes from the last page
    	// held of the same type.
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && listAdapter.getListType() == ListType.Album)
        {
	    	// Each stored page keeps the cursor of the page after it, read from the last page. The
	    	// first page starts at 0, and -1 means there are no more pages, so null is returned
	    	// without a call.
	    	int cursor = 0;
	        ArrayList list = listAdapter.albums;
	        // When no page is held yet, a more request also keeps cursor 0 and fetches the first
	        // page. For example, with two album pages held and the last reporting next cursor 20,
	        // the call is userAlbumsUrl(20, 10).
	        if(requestId == this.moreRequest.requestId && list.size() > 0)
	        {
	            AlbumList albumlist = (AlbumList)listAdapter.albums.get(-1 + listAdapter.albums.size());
	            cursor = albumlist.getNextCursor();
	        }
	        if(cursor == -1)
	            return null;
	        String url = UserApi.userAlbumsUrl(cursor, 10);
	        return SelneriaApi.fetchOne(getActivity(), url, AlbumList.class);
        }
    	// The brand, product and share branches repeat the album logic, each reading its own page
    	// list in the adapter and fetching its own page class.
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && listAdapter.getListType() == ListType.Brand)
        {
	    	int cursor = 0;
	        ArrayList list = listAdapter.brands;
	        if(requestId == this.moreRequest.requestId && list.size() > 0)
	        {
	        	BrandList prlist = (BrandList)listAdapter.brands.get(-1 + listAdapter.brands.size());
	            cursor = prlist.getNextCursor();
	        }
	        if(cursor == -1)
	            return null;
	        String url = UserApi.userBrandsUrl(cursor, 10);
	        return SelneriaApi.fetchOne(getActivity(), url, BrandList.class);
        }
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && listAdapter.getListType() == ListType.Product)
        {
	    	int cursor = 0;
	        ArrayList list = listAdapter.products;
	        if(requestId == this.moreRequest.requestId && list.size() > 0)
	        {
	        	ProductList prlist = (ProductList)listAdapter.products.get(-1 + listAdapter.products.size());
	            cursor = prlist.getNextCursor();
	        }
	        if(cursor == -1)
	            return null;
	        String url = UserApi.userProductsUrl(cursor, 10);
	        return SelneriaApi.fetchOne(getActivity(), url, ProductList.class);
        }
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && listAdapter.getListType() == ListType.Share)
        {
	    	int cursor = 0;
	        ArrayList list = listAdapter.shares;
	        if(requestId == this.moreRequest.requestId && list.size() > 0)
	        {
	        	ShareList prlist = (ShareList)listAdapter.shares.get(-1 + listAdapter.shares.size());
	            cursor = prlist.getNextCursor();
	        }
	        if(cursor == -1)
	            return null;
	        String url = UserApi.userSharesUrl(cursor, 10);
	        return SelneriaApi.fetchOne(getActivity(), url, ShareList.class);
        }
    	// Reached only when the list type is none of the four handled types.
    	return null;
    }

    @Override
	public void onSuccess(int requestId, Object result) {
    	if(requestId == this.headerRequest.requestId)
        {
	    	// The user returned by fetchData is merged into the adapter's header stats, then the
	    	// list is redrawn.
	    	this.listAdapter.headerStats.merge((User)result);
	    	this.listAdapter.notifyDataSetChanged();
        }
    	// The branch is chosen by the result's class, not by the current list type. A page fetched
    	// before a tab switch therefore still lands in the list for its own type.
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && result != null && result instanceof AlbumList)
        {
			// The cursor of the page just fetched tells whether another page follows.
			int cursor = ((AlbumList)result).getNextCursor();
			// A list request replaces this type's pages with the new one; a more request appends
			// it after the pages already held.
			if(requestId == this.listRequest.requestId)
	        {
	            this.listAdapter.albums.clear();
	        }
	        if(result != null)
	        {
	            this.listAdapter.albums.add((AlbumList)result);
	        }
	        // Load-more stays on unless that cursor is negative.
	        if(cursor >= 0)
	            this.views.listView.setPullLoadEnable(true);
	        else
	            this.views.listView.setPullLoadEnable(false);
        }
    	// Brand, product and share pages follow the same replace-or-append and load-more rules as
    	// album pages.
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && result != null && result instanceof BrandList)
        {
			int cursor = ((BrandList)result).getNextCursor();
			if(requestId == this.listRequest.requestId)
	        {
	            this.listAdapter.brands.clear();
	        }
	        if(result != null)
	        {
	            this.listAdapter.brands.add((BrandList)result);
	        }
	        if(cursor >= 0)
	            this.views.listView.setPullLoadEnable(true);
	        else
	            this.views.listView.setPullLoadEnable(false);
        }
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && result != null && result instanceof ProductList)
	    {
			int cursor = ((ProductList)result).getNextCursor();
		    if(requestId == this.listRequest.requestId)
		    {
		    	this.listAdapter.products.clear();
		    }
		    if(result != null)
		    {
		    	this.listAdapter.products.add((ProductList)result);
		    }
		    if(cursor >= 0)
		    	this.views.listView.setPullLoadEnable(true);
		    else
		    	this.views.listView.setPullLoadEnable(false);
	    }
    	if((requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId) && result != null && result instanceof ShareList)
	    {
			int cursor = ((ShareList)result).getNextCursor();
		    if(requestId == this.listRequest.requestId)
		    {
		    	this.listAdapter.shares.clear();
		    }
		    if(result != null)
		    {
		    	this.listAdapter.shares.add((ShareList)result);
		    }
		    if(cursor >= 0)
		    	this.views.listView.setPullLoadEnable(true);
		    else
		    	this.views.listView.setPullLoadEnable(false);
	    }
    	// This runs for every list or more response, including a null one from a -1 cursor or an
    	// unmatched type; that null turns load-more off. The adapter is then reloaded and both
    	// list indicators are stopped.
    	if(requestId == this.listRequest.requestId || requestId == this.moreRequest.requestId)
    	{
	    	if(result == null)
	        {
	        	this.views.listView.setPullLoadEnable(false);
		    }
	    	this.listAdapter.reload(true);
	        // The last refresh time shows date and time in abbreviated form.
	        String refreshTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
	                DateUtils.FORMAT_SHOW_DATE | 
	                DateUtils.FORMAT_SHOW_TIME | 
	                DateUtils.FORMAT_ABBREV_ALL);
	        this.views.listView.stopRefresh();
	        this.views.listView.stopLoadMore();
	        this.views.listView.setRefreshTime(refreshTime);
    	}
    }

	@Override
	public void onError(int requestId, SelneriaException exp) {
		// On failure both indicators are stopped so the list does not stay in a loading state, and
		// then the exception shows itself.
		this.views.listView.stopRefresh();
		this.views.listView.stopLoadMore();
		exp.showInFragment(this);
	}
}
