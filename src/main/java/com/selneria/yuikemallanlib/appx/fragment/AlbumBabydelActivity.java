/*
 * Pages through one album's products in a list that supports both pull-to-refresh and
 * pull-to-load-more. The two requests share fetchData, onSuccess and onError and are told apart by
 * their type. A refresh resets the cursor to 0 and fetches 10 products; a load-more fetches 30
 * from the cursor the last reply returned. nextPage is the state carried between calls, so a
 * load-more relies on an earlier successful fetch. Results replace or extend the
 * ProductRowAdapter, and load-more stays enabled while the cursor is non-negative.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.LoadMoreListener2;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumBabydelActivity extends BaseListViewActivity
	implements ResultCallback, LoadMoreListener2 {
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	/**
	 * All three callbacks branch on this request's type, compared against refreshRequest's type.
	 */
	private final static ApiRequest loadMoreRequest = new ApiRequest(2, 1, true);
	
	private Album album = null;
	/**
	 * This holds the cursor for the next load-more, taken from each reply's getNextCursor. A
	 * negative value turns load-more off in onSuccess.
	 */
	private int nextPage = 0;
	private ProductRowAdapter adapter = null;
	
	@Override
	protected ViewVisibilities getLayoutState() {
		ViewVisibilities vv = new ViewVisibilities(this);
		
		vv.emptyVisibility = VisibilityState.VISIBLE;
		vv.loadingVisibility = VisibilityState.VISIBLE;
		// The header group is on, along with its info area, back image and badge.
		// refreshVisibility GONE hides the whole menu layout, and the three float icons are GONE
		// too.
		vv.errorVisibility = vv.filterVisibility = VisibilityState.VISIBLE;
		vv.refreshVisibility = VisibilityState.GONE;
		
		vv.footerVisibility = vv.searchVisibility = vv.headerVisibility = VisibilityState.GONE;
		
		return vv;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.listLayout.headerImage.setImageResource(R.drawable.asap_back);
		this.listLayout.nameText.setText(R.string.albumbaby_delete_title);
		this.listLayout.headerBadge.setImageResource(R.drawable.asap_web_on);
		
		this.listLayout.listView.setPullLoadEnable(true);
		this.listLayout.listView.setPullRefreshEnable(true);
		
		// Both pull gestures report to this activity, which maps them onto the two requests.
		this.listLayout.listView.setXListViewListener(this);
		
		
		
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra("yuikemodel");
		
		// The cast is unchecked; fetchData reads the album id for every request.
		album = (Album)object;
		
		adapter = new ProductRowAdapter(this, this);
		
		this.listLayout.listView.setAdapter(this.adapter);
		
		this.listLayout.headerImage.setOnClickListener(this.finishListener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		super.handleEvent(refreshRequest, this);
	}
	
	@Override
	public void onStop() {
		super.initHelper();
		super.onStop();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	@Override
	public void onLoadMore() {
		handleEvent(loadMoreRequest, this);
	}

	@Override
	public void onRefresh() {
		handleEvent(refreshRequest, this);
	}
	
	
	
	@Override
	public Object fetchData(int type) throws SelneriaException {
		String refreshUrl = null;
		if (type == refreshRequest.type) {
			// A refresh starts over: the cursor goes back to 0 before the URL is built.
			nextPage = 0;
			refreshUrl = ContentListApi.albumProductsUrl(album.getAlbumId(), nextPage, 10);
		}
		// For example, a refresh asks for albumProductsUrl(id, 0, 10); if that reply's cursor is
		// 10, the next load-more asks for (id, 10, 30).
		ProductList thelist = SelneriaApi.fetchOne(this, type==loadMoreRequest.type ? ContentListApi.albumProductsUrl(album.getAlbumId(), nextPage, 30)
				: refreshUrl, ProductList.class);
		// The cursor is updated for both request types, so it always follows the latest reply.
		nextPage = thelist.getNextCursor();
		
		return thelist.getProducts();
	}
	
	@Override
	public void onSuccess(int type, Object result) {
		ArrayList<Product> listx = (ArrayList<Product>)result;
		
		if (type == refreshRequest.type) {
			// The pull indicator for the matching request is stopped before the adapter changes.
			this.listLayout.listView.stopRefresh();
			adapter.replaceProducts(listx);
		}
		if (type == loadMoreRequest.type) {
			this.listLayout.listView.stopLoadMore();
			// Load-more results are appended, while a refresh replaces the whole list.
			adapter.addProducts(listx);
		}
		
		// A cursor of 40 keeps load-more on, a cursor of -1 turns it off, and a cursor of 0 still
		// keeps it on.
		this.listLayout.listView.setPullLoadEnable(nextPage >= 0);
		
		adapter.reload(true);
	}

	@Override
	public void onError(int type, SelneriaException error) {
		// Only the indicator of the failed request is stopped; the adapter keeps its current
		// products.
		if (type == refreshRequest.type) {
			this.listLayout.listView.stopRefresh();
		}
		if (type == loadMoreRequest.type) {
			this.listLayout.listView.stopLoadMore();
		}
		error.showInActivity(this);	//显示一个错误通知

	}
}
