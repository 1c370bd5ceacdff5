/*
 * Debug view that shows a JSON model before and after reloading it from a given URL. onCreate
 * needs both the "yuikemodel" and "updateurl" extras, else it finishes, and writes the model's
 * text into the origin view. Each start runs fetchData, which replaces the model's contents with a
 * fresh download. onSuccess then writes the new text into the second view, so both can be
 * compared.
 */
package com.selneria.yuikemall.activity;

import com.selneria.yuikemallanlib.R;

import android.os.Bundle;
import android.widget.TextView;

import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.JsonEntity;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.util.StringUtils;

public class DebugActivity extends BaseActivity implements ResultCallback {
	
	private static final ApiRequest REQUEST = new ApiRequest(1,1,true);
	private JsonEntity model = null;
	private String updateUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_debug);
		
		model = (JsonEntity)this.getIntent().getSerializableExtra("yuikemodel");
		updateUrl = this.getIntent().getStringExtra("updateurl");
		
		if(model == null || updateUrl == null){
			this.finish();
		}else{
			this.showModel((TextView)this.findViewById(R.id.activity_debug_origintext));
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
		if(!StringUtils.isEmpty(updateUrl)){
			// Parsing into model.getClass() gives back the same concrete type, so the cast and
			// merge below line up. With an empty URL the fetch is skipped and the update view
			// repeats the original text.
			Object result = SelneriaApi.fetchOne(this, updateUrl, model.getClass());
			model.reset();
			model.merge((JsonEntity)result);
		}
		return null;
	}

	@Override
	public void onSuccess(int apiId, Object result) {
		this.showModel((TextView)this.findViewById(R.id.activity_debug_updatetext));
	}
	
	private void showModel(TextView exampleText){
		String text = model.toString();
		exampleText.setText(text);
	}

	@Override
	public void onError(int apiId, SelneriaException e) {
		e.showInActivity(this);
	}
}
