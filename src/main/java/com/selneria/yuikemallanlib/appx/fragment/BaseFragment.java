/*
 * Base for fragments that load data and images through one CommonUiHelper tied to the fragment.
 * Subclasses start work with startTask and cancel it with stopTask. The lifecycle hooks clear the
 * helper's drawable cache on stop and call restartLoading on destroy.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.ImageView;

import com.selneria.GcMonitor;
import com.selneria.yuikemallanlib.appx.ApiRequest;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.appx.ResultCallback;

public abstract class BaseFragment extends GcMonitor._Fragment
	implements ImageBindCallback {
	/**
	 * This one helper, built with the fragment itself, is shared by every task and image call of
	 * the fragment.
	 */
	protected final CommonUiHelper taskHelper = new CommonUiHelper(this);
	/**
	 * It defaults to true, and both list fragments set it to false in their constructors.
	 */
	protected boolean enabled = true;
	protected boolean autoRefresh = true;
	
	
	
	/**
	 * 启动一个任务
	 * @param id 任务id
	 * @param callback 任务回调
	 */
	public boolean startTask(ApiRequest id, ResultCallback callback) {
		return taskHelper.startLoad(id, callback);
	}
	
	public void stopTask() {
		taskHelper.cancelAllTasks();
	}

	public String resolveUrl(String url) {
		return taskHelper.fixImageUrl(url);
	}
	
	@Override
	public void onImageSet(ImageView iv, String image) {
		// Image binding uses this fragment's resources, so the fragment must be attached to its
		// activity.
		taskHelper.displayImage(iv, image, getResources());
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// This runs after subclasses such as the list fragments have already called stopTask in
		// their own onStop.
		taskHelper.clearDrawableCache();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		taskHelper.restartLoading();
	}
}
