/*
 * Shows one brand passed in by the launching intent and refreshes it from the server each time the
 * screen starts. onCreate takes the "branddetail" extra, closes the screen when it is missing, and
 * shows the brand's text at once. onStart hands REQUEST and this callback to handleEvent.
 * fetchData downloads the detail by seller id and merges it into the same object, and onSuccess
 * redraws the name from the merged fields.
 */
package com.selneria.yuikemall.activity;

import com.selneria.yuikemallanlib.R;

import android.os.Bundle;
import android.widget.TextView;

import com.selneria.yuikemall.engine.BrandApi;
import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.BrandDetail;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.appx.ResultCallback;

public class BrandActivity extends BaseActivity implements ResultCallback {
	
	private static final ApiRequest REQUEST = new ApiRequest(1,1,true);
	private BrandDetail brand = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_brand);
		
		brand = (BrandDetail)this.getIntent().getSerializableExtra("branddetail");
		
		if(brand == null){
			this.finish();
		}else{
			this.showBrandName();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		
		this.handleEvent(REQUEST, this);
	}
	@Override
	public void onStop() {
		initHelper();
		super.onStop();
	}
	@Override
	public Object fetchData(int apiId) throws SelneriaException {
		// The merge changes the held brand in place, so null is returned and onSuccess reads the
		// field instead of its result.
		BrandDetail detail = SelneriaApi.fetchOne(this, BrandApi.detailUrl(brand.getTaobaoSellerSid()), BrandDetail.class);

		brand.merge(detail);
		return null;
	}
	@Override
	public void onSuccess(int apiId, Object result) {
		this.showBrandName();
	}
	
	private void showBrandName(){
		TextView brandName = (TextView)this.findViewById(R.id.selneria_common_single_root_brandname);
		brandName.setText(brand.toString());
	}
	@Override
	public void onError(int apiId, SelneriaException e) {
		e.showInActivity(this);
	}
}
