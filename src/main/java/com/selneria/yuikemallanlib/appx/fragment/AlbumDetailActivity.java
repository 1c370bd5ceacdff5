/*
 * Shows one album: a header with the owner, the date and the like and visit counts, and a
 * waterfall grid of its products that refreshes and pages. onCreate reads the Album passed under
 * "yuikemodel". fetchData uses the album's id with the nextPage cursor, fetching 10 products on
 * refresh and 30 on load-more, and turns them into WaterfallCells. onSuccess replaces or appends
 * cells and resets the matching scroll indicator. The scroll callbacks start a request once a drag
 * passes 60, and the first row image opens AlbumRefactActivity with the album and iscreate set to
 * false.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.control.GridWallScrollView;
import com.selneria.yuikemallanlib.control.WaterfallCell;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.TimeUtils;
import com.selneria.yuikemallanmobile.ProductGridPanel;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetailActivity extends BaseWaterfallActivity implements OnClickListener, ResultCallback {
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	private final static ApiRequest loadMoreRequest = new ApiRequest(2, 1, true);
	
	
	/**
	 * This holds the views found under the content root; it is set in initViews and used by every
	 * callback below.
	 */
	private ProductGridPanel albumViews = null;
	
	private void initViews() {
		this.albumViews = new ProductGridPanel();
		// Binds to the content root, so the panel's views must exist in this layout.
		this.albumViews.bindViews(findViewById(android.R.id.content));

		this.albumViews.topLeftImage.setImageResource(R.drawable.asap_back);
		this.albumViews.listRowOneImage.setImageResource(R.drawable.asap_menu_on);
		this.albumViews.listRowTwoImage.setImageResource(R.drawable.asap_menu_on);
		
		// Back closes the screen through finishListener, and both row images are routed to
		// onClick, where only the first one acts.
		this.albumViews.topLeftImage.setOnClickListener(finishListener);
		this.albumViews.listRowOneImage.setOnClickListener(this);
		this.albumViews.listRowTwoImage.setOnClickListener(this);
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.yuiked_albumdetail_activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
		
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra("yuikemodel");
		// The cast is unchecked; the header lines below and fetchData all read the album.
		album = (Album)object;
		
		
		
		this.albumViews.infoText.setText(album.getTitle());
		
		// The owner image is loaded through the base class's image callback.
		this.onImageSet(this.albumViews.gridFirstImage, album.getUserImageUrl());
		this.albumViews.gridTitleOne.setText(album.getUserName());
		this.albumViews.gridSubtitle.setText(TimeUtils.formatTime(album.getCreatedTime()));
		
		// The counts are numbers, and the "" + turns them into text, so 12 likes shows as "12".
		this.albumViews.gridTitleThree.setText(""+album.getLikesCount());
		this.albumViews.gridTitleTwo.setText(""+album.getVisitsCount());
	}
	
	@Override
	public void onClick(View v) {
		if (v == this.albumViews.listRowOneImage) {
			ActivityLauncher.launch(this, AlbumRefactActivity.class, "yuikemodel", album, "iscreate", false);
		}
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
	
	///////////////////////////////////////////////////////////////////////
	
	
	private Album album = null;
	/**
	 * This is the cursor for the next load-more, taken from each reply; a negative value disables
	 * load-more in onSuccess.
	 */
	private int nextPage = 0;
	@Override
	public Object fetchData(final int type) throws SelneriaException {
		String refreshUrl = null;
		if (type == refreshRequest.type) {
			// A refresh starts over from cursor 0.
			nextPage = 0;
			refreshUrl = ContentListApi.albumProductsUrl(album.getAlbumId(), nextPage, 10);
		}
		// For example, a refresh asks for (id, 0, 10); if that reply's cursor is 10, the next
		// load-more asks for (id, 10, 30).
		ProductList thelist = SelneriaApi.fetchOne(AlbumDetailActivity.this, type==loadMoreRequest.type ? ContentListApi.albumProductsUrl(album.getAlbumId(), nextPage, 30)
				: refreshUrl, ProductList.class);
		nextPage = thelist.getNextCursor();
		
		// This stays null when the reply has no product list; replaceItems then only clears the
		// wall, and appendItems does nothing.
		ArrayList<WaterfallCell> cells = null;
		if (thelist.getProducts() != null) {
			cells = new ArrayList<WaterfallCell>();

			for (Product model : thelist.getProducts()) {
				WaterfallCell c = new WaterfallCell();
				c.title = model.getTitle();
				c.imageUrl = this.getStringResource(model.getPicUrl());
				c.price = model.getMoneySymbol()+model.getPrice();
				c.product = model;
				cells.add(c);
			}
		}
		
		return cells;
	}

	@Override
	public void onSuccess(int type, final Object items) {
		if (type == refreshRequest.type) {
			this.replaceItems((ArrayList<WaterfallCell>)items);
			// After a refresh the pull header is reset, and after a load-more onNoMoreData is
			// called, whether or not any cells came back.
			this.albumViews.gridScrollView.resetHeader();
		}
		
		if (type == loadMoreRequest.type) {
			this.appendItems((ArrayList<WaterfallCell>)items);
			this.albumViews.gridScrollView.onNoMoreData();
		}
		
		
		// For example, a cursor of -1 disables load-more, while 0 or more keeps it enabled.
		this.albumViews.gridScrollView.setCanloadmore(nextPage >= 0);
	}
	
	@Override
	public void onError(int type, final SelneriaException error) {
		// The error is shown first, and then the scroll view's indicator for that request is put
		// back the same way onSuccess does it.
		error.showInActivity(this);	//显示一个错误通知
		if (type == refreshRequest.type) {
			this.albumViews.gridScrollView.resetHeader();
		}
		if (type == loadMoreRequest.type) {
			this.albumViews.gridScrollView.onNoMoreData();
		}
	}

	
	
	@Override
	public void onScrollPositionFlagged(GridWallScrollView view, int position, boolean scroll2) {
		// Only a flagged scroll past 60 starts a load-more; a shorter one just calls onNoMoreData.
		// For example, 75 loads and 40 does not.
		if (position > 60) {
			super.handleEvent(loadMoreRequest, this);
		}
		else {
			view.onNoMoreData();
		}
	}

	@Override
	public void onScrollPosition(GridWallScrollView view, int position) {
		// This uses the absolute value, so a drag of -80 or 80 refreshes, while 30 only resets the
		// header.
		if (Math.abs(position) > 60) {
			super.handleEvent(refreshRequest, this);
		}
		else {
			view.resetHeader();
		}
	}

	
	
	@Override
	public void bind(WaterfallCell cell) {
		// This runs for a tapped wall cell and passes its Product on under the "yuikemodel" key.
		ActivityLauncher.launch(this, ProductDetailActivity.class, "yuikemodel", cell.product);
	}
}
