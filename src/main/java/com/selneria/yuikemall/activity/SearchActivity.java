/*
 * Search screen that looks up brands or products by keyword and lists the first page in one
 * adapter. onClick, also reached from the Enter key, picks the URL from the checked tab, disables
 * the search button and starts the request. fetchData stores the parsed list in a field and
 * returns the ApiResult holding the reply's code and message. onSuccess or onError then re-enables
 * the button and refreshes the empty-state text and the list. While the button is disabled,
 * onClick ignores further searches.
 */
package com.selneria.yuikemall.activity;

import com.selneria.yuikemallanlib.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.yuikemall.engine.ApiResult;
import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.ErrorCode;
import com.selneria.yuikemall.engine.SearchApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.BrandList;
import com.selneria.yuikemall.model.ProductList;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanmobile.SearchViewHolder;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ResultCallback {
	
	private static final ApiRequest REQUEST = new ApiRequest(1,1,true);
	private final SearchViewHolder views = new SearchViewHolder();
	private SearchResultAdapter adapter = null;
	
	/**
	 * Null until the first search; onClick sets it before calling handleEvent, so fetchData and
	 * onSuccess read the choice made for the current search.
	 */
	private Boolean useBrandSearch = null;
	private String searchUrl = null;
	private BrandList brandResult = null;
	private ProductList productResult = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.search);
		views.bindViews(this.findViewById(android.R.id.content));
		
		views.searchButton.setOnClickListener(this);
		views.cancelButton.setOnClickListener(finishListener);
		views.searchInput.setOnEditorActionListener(this);
		adapter = new SearchResultAdapter(this,this);
		views.listView.setAdapter(adapter);
		views.listView.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View v) {
		if(views.searchButton.isEnabled()){
			String text = views.searchInput.getText().toString();
			if(StringUtils.isEmpty(text)){
				Toast.makeText(this, "text empty!!", Toast.LENGTH_SHORT).show();
				return;
			}
			if(views.tabAll.isChecked()){
				views.tabNew.setChecked(false);
				// First page only: cursor 0, count 10.
				searchUrl = BrandApi.searchBrandsUrl(text, 0, 10);
				useBrandSearch = true;
			}else{
				views.tabAll.setChecked(false);
				searchUrl = SearchApi.searchByKeywordUrl(text, 0, 10);
				useBrandSearch = false;
			}
			
			views.searchButton.setEnabled(false);
			this.setActionListener(R.string.wait_data_is_loading, null);
			this.handleEvent(REQUEST, this);
		}
	}

	@Override
	public Object fetchData(int apiId) throws SelneriaException {
		ApiResult apiResult = new ApiResult();
		
		// Both success and the empty-result code are accepted, so an empty search returns normally
		// with its message in apiResult instead of throwing.
		if(useBrandSearch){
			brandResult = SelneriaApi.fetchWithCallback(this, searchUrl, BrandList.class, apiResult,
					ErrorCode.kCode_Success,
					ErrorCode.kError_SearchResultEmpty);
		}else{
			productResult = SelneriaApi.fetchWithCallback(this, searchUrl, ProductList.class, apiResult,
					ErrorCode.kCode_Success,
					ErrorCode.kError_SearchResultEmpty);
		}
		return apiResult;
	}
	
	@Override
	public void onSuccess(int apiId, Object result) {
		views.searchButton.setEnabled(true);
		this.onFinishHelper();
		ApiResult apiResult = (ApiResult)result;
		// Code 1000 (kError_SearchResultEmpty) shows the server's message as the empty text; any
		// other accepted code clears it.
		if(apiResult.code.intValue() == ErrorCode.kError_SearchResultEmpty.code){
			views.emptyText.setText(apiResult.message);
		}else{
			views.emptyText.setText(null);
		}
		adapter.clear();
		// A reply with no data leaves its result null, and the list then stays empty.
		if(useBrandSearch){
			adapter.setBrands(brandResult == null ? null : brandResult.getBrands());
		}else{
			adapter.refreshItems(productResult == null ? null : productResult.getProducts());
		}
	}
	@Override
	public void onError(int apiId, SelneriaException e) {
		views.searchButton.setEnabled(true);
		this.onFinishHelper();
		views.emptyText.setText(null);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only a key event carrying Enter starts the search; an editor action with a null event
		// returns false and is left to default handling.
		if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			onClick(views.searchButton);
			return true;
		}
		return false;
	}
}
