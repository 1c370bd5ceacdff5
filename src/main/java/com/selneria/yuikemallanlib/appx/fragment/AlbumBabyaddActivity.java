/*
 * Screen for choosing a baby, built on the shared list layout with both pull gestures off.
 * onCreate reads the Product passed under "product", sets up the header, and attaches an
 * AlbumAdapter that gets this activity for all three of its arguments. Each onStart hands the
 * refresh request to the base class. fetchData stores the album name list in babyList and returns
 * null, and onSuccess only asks the adapter to reload.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selneria.yuikemall.engine.AlbumApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Album;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumBabyaddActivity extends BaseListViewActivity implements OnClickListener, ResultCallback {
	private final static ApiRequest refreshRequest = new ApiRequest(1, 1, true);
	
	@Override
	protected ViewVisibilities getLayoutState() {
		// Only the header group (emptyVisibility) is turned on, and inside it the info area, back
		// image and badge. Every other flag keeps the value ViewVisibilities gives it.
		ViewVisibilities vv = new ViewVisibilities(this);
		
		vv.emptyVisibility = VisibilityState.VISIBLE;
		
		vv.errorVisibility = VisibilityState.VISIBLE;
		vv.loadingVisibility = VisibilityState.VISIBLE;
		vv.filterVisibility = VisibilityState.VISIBLE;
		
		return vv;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Serializable object = intent.getSerializableExtra("product");
		
		// The cast is unchecked, so the launcher must pass a Product under this key.
		album = (Product)object;
		
		
		this.listLayout.nameText.setText(R.string.baby_choose);
		this.listLayout.headerImage.setImageResource(R.drawable.asap_back);
		this.listLayout.headerBadge.setImageResource(R.drawable.asap_web_on);
		
		// Back closes the screen through finishListener, and the badge is routed to onClick.
		this.listLayout.headerImage.setOnClickListener(this.finishListener);
		this.listLayout.headerBadge.setOnClickListener(this);
		// With both pull gestures off, the list loads only when the screen starts.
		this.listLayout.listView.setPullRefreshEnable(false);
		this.listLayout.listView.setPullLoadEnable(false);
		
		adapter = new AlbumAdapter(this, this, this);
		this.listLayout.listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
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
	
	Product album = null;
	ArrayList<Album> babyList = null;
	@Override
	public Object fetchData(int type) throws SelneriaException {
		// The list is stored in a field and null is returned, so the data reaches the screen only
		// through babyList.
		babyList = SelneriaApi.fetchList(this, AlbumApi.nameListUrl(), Album.class);
		return null;
	}

	private AlbumAdapter adapter = null;
	@Override
	public void onSuccess(int type, Object result) {
		// The result passed in here is always null, because fetchData returns null.
		adapter.reload(true);
	}

	
	@Override
	public void onError(int type, final SelneriaException error) {
		error.showInActivity(this);	//显示一个错误通知
	}
}
