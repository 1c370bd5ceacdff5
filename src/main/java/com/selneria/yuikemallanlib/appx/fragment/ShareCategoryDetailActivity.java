/*
 * Shows the hot shares of one share category, which is passed in the "yuikemodel" extra. onCreate
 * sets up the back button and the title, and each start runs one request. fetchData loads the
 * first 10 hot shares for the category id into the shares list and returns null. onSuccess then
 * builds a fresh adapter over that list and sets it on the list view.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selneria.yuikemall.engine.ContentListApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.Share;
import com.selneria.yuikemall.model.ShareCategory;
import com.selneria.yuikemall.model.ShareList;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;

import java.util.ArrayList;

public class ShareCategoryDetailActivity extends BaseListViewActivity implements OnClickListener, ResultCallback {
    private final static ApiRequest shareRequest = new ApiRequest(1, 1, true);
	
	private ShareCategoryDetailAdapter adapter = null;

    private final ArrayList<Product> products = new ArrayList<Product>();

    private ShareCategory share = null;

    /**
     * Filled by fetchData and handed to each new adapter in onSuccess.
     */
    private final ArrayList<Share> shares = new ArrayList<Share>();

    @Override
	protected ViewVisibilities getLayoutState() {
		ViewVisibilities config = new ViewVisibilities(this);
		// The error, empty and loading views are made visible for this page.
		config.errorVisibility = VisibilityState.VISIBLE;
		config.emptyVisibility = VisibilityState.VISIBLE;
		config.loadingVisibility = VisibilityState.VISIBLE;
		return config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.share = (ShareCategory)this.getIntent().getSerializableExtra("yuikemodel");
		this.listLayout.headerImage.setImageResource(R.drawable.sys_back);
        this.listLayout.headerImage.setOnClickListener(this.finishListener);
        this.listLayout.nameText.setText(this.share.getTitle());
        this.listLayout.listView.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view)
    {

    }
	
	@Override
	public void onStart() {
		super.onStart();
		super.handleEvent(this.shareRequest, this);
	}
	
    @Override
    public void onStop() {
    	super.initHelper();
    	super.onStop();
    }
	
    @Override
    public Object fetchData(int requestId) throws SelneriaException {

        // requestId is not checked, because shareRequest is the only request this activity starts.
        ShareList items = (ShareList)SelneriaApi.fetchOne(ShareCategoryDetailActivity.this, ContentListApi.shareHotListUrl(this.share.getId(), 0, 10), ShareList.class);
        // Clearing first keeps only the latest page, so a restart does not show the shares twice.
        shares.clear();
        shares.addAll(items.getShares());

    	return null;
    }
	
    @Override
    public void onSuccess(int requestId, Object result) {
    	// Each success builds a new adapter over the refilled list and replaces the one set
    	// before.
    	adapter = new ShareCategoryDetailAdapter(this, this, this, shares);
		listLayout.listView.setAdapter(adapter);
	}
	
	@Override
	public void onError(int requestId, SelneriaException exp) {
		exp.showInActivity(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.products.clear();
    }
}
