/*
 * Shows a plain TextView holding a caller-given text. When url is set, it fetches a model of
 * modelClass from that url and shows the model's toString instead. Callers set the text with
 * setText before the view is made, and set url and modelClass directly; modelClass is only used
 * when url is not empty. The task starts in onStart and stops in onStop.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemall.engine.SelneriaApi;
import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemall.model.JsonEntity;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.ResultCallback;
import com.selneria.yuikemallanlib.util.StringUtils;

public class EmptyFragment extends BaseFragment implements ResultCallback{
	private static final ApiRequest listParams = new ApiRequest(1, 1, true);
	private String text = null;
	public String url = null;	//更新数据url
	public Class<? extends JsonEntity> modelClass = null;
	private TextView textView = null;
	private JsonEntity loadedModel = null;
	
	/**
	 * The text is read only in onCreateView, so calling this after the view exists does not change
	 * what is shown.
	 */
	public EmptyFragment setText(String text){
		this.text = text;
		return this;
	}
	
	/* ################################ 系统ui部分  ################################ */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		textView = new TextView(getActivity());
		textView.setText(text);
		return textView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		super.startTask(listParams, this);
	}

	@Override
	public void onStop() {
		super.stopTask();
		super.onStop();
	}
	
	/* ################################ 逻辑部分  ################################ */
	@Override
	public Object fetchData(int code) throws SelneriaException {
		// When StringUtils.isEmpty reports the url empty, no request is made, and loadedModel
		// keeps any earlier value.
		if (!StringUtils.isEmpty(url)){
			loadedModel = SelneriaApi.fetchOne(getActivity(), this.url, this.modelClass);
		}
		return null;
	}

	@Override
	public void onSuccess(int code, Object result) {
		// Without a model, the text from setText stays as it is.
		if (loadedModel != null){
			textView.setText(loadedModel.toString());
		}
	}

	/* ################################ 异常部分  ################################ */
	@Override
	public void onError(int code, SelneriaException exception) {
		exception.showInFragment(this);
	}

	
}
