/*
 * Fills the activity's friendList in the background. It uses a cache for the current Weibo user
 * or, when nothing is cached, fetches all friends with the user's id and access token. It then
 * preselects up to the first five, and on the main thread it refreshes the friends display.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;

import com.selneria.yuikemallanlib.browsing.WeiboFriendsUpdater;
import com.selneria.yuikemallanlib.share.SinaWeibo;
import com.selneria.yuikemallanlib.share.UserInfo;

import java.util.ArrayList;

class FriendsLoadTask extends AsyncTask<Void, Void, Boolean>
{
	final FriendsActivity activity;
	
	FriendsLoadTask(FriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onFriendsLoaded(result);
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadFriends(params);
	}

	protected Boolean loadFriends(Void... params) {
		activity.friendList = WeiboFriendsUpdater.loadCachedFriends(SinaWeibo.getInstance().getUserId() + "");
		if (activity.friendList == null) {
			activity.friendList = new ArrayList<UserInfo>();
			WeiboFriendsUpdater.fetchAllFriends(activity.friendList, null, SinaWeibo.getInstance().getUserId() + "", SinaWeibo.getInstance().getAccessToken() + "");
		}
		
		// With three friends, indices 0 to 2 are added and the loop stops at 3.
		for (int i = 0; i < 5; i++) {
			if(i < activity.friendList.size()){
				activity.selectedFriends.add(activity.friendList.get(i));
			}else{
				break;
			}
		}
		// The result is always true, so nothing here reports a failed load; a failure shows only
		// as a short or empty list.
		return true;
	}
	
	protected void onFriendsLoaded(Boolean result) {
		activity.refreshFriends();
	}
	
	@Override
	protected void onCancelled() {
		if (activity.loadingPopup != null) {
			activity.loadingPopup.dismissLoading();
		}
	}
}
