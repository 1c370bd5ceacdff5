/*
 * Shows who liked an object, with the object's type and id taken from the object_type and
 * object_id intent extras, such as those ProductDetailAdapter sends. Each start asks the base
 * class to run the load. fetchData stores the UserList in detail, and onSuccess reloads
 * TheylikeAdapter, whose buildItems reads detail. Pull-to-refresh and load-more are off, so the
 * list changes only when the activity starts again.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.View;

import com.selneria.yuikemall.engine.LikeApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.UserList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;

public class TheylikeActivity extends BaseListViewActivity implements View.OnClickListener, ResultCallback {

	private static final ApiRequest loadParams = new ApiRequest(1, 1, true);

	private int objectType;
	private String objectId;

	UserList detail = null;

	private TheylikeAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing object_type extra yields -1.
		objectType = getIntent().getIntExtra("object_type", -1);
		objectId = getIntent().getStringExtra("object_id");

		super.listLayout.nameText.setText(R.string.theylike);
		super.listLayout.headerImage.setImageResource(R.drawable.btn_back_normal);
		super.listLayout.headerImage.setOnClickListener(super.finishListener);

		super.listLayout.listView.setPullRefreshEnable(false);
		super.listLayout.listView.setPullLoadEnable(false);

		// The activity serves as owner, context and image callback.
		adapter = new TheylikeAdapter(this, this, this);
		super.listLayout.listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		super.handleEvent(loadParams, this);
	}

	@Override
	public void onStop() {
		super.initHelper();
		super.onStop();
	}

	@Override
	public Object fetchData(int page) throws SelneriaException {
		// detail is package-visible because TheylikeAdapter reads it; the method returns null
		// since the result lives in that field.
		detail = SelneriaApi.fetchOne(this, LikeApi.likeListUrl(objectType, objectId), UserList.class);
		return null;
	}

	@Override
	public void onSuccess(int page, Object resultObj) {
		// reload(true) rebuilds the rows from the newly fetched detail.
		this.adapter.reload(true);
	}

	@Override
	public void onError(int page, SelneriaException ex) {
		ex.showInActivity(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected ViewVisibilities getLayoutState() {
		// Empty, error and loading states are all enabled for this list.
		ViewVisibilities vs = new ViewVisibilities(this);
		vs.emptyVisibility = VisibilityState.VISIBLE;
		vs.errorVisibility = VisibilityState.VISIBLE;
		vs.loadingVisibility = VisibilityState.VISIBLE;
		return vs;
	}

}
