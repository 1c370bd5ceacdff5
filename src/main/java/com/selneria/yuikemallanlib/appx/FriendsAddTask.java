/*
 * Loads recent browse records for the next batch of friends in the background, then adds a view
 * for each record on the main thread. collectFriends moves up to 50 users from the front of the
 * activity's friendList into friendsByName and fetches their recent channels into newLoadRecents.
 * onAddFinished turns each record into a tagged row in emptyLayout. On failure, it shows a hint
 * only when no records exist yet. Because taken users are removed from friendList, repeated runs
 * page through it.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.BrowseRecord;
import com.selneria.yuikemallanlib.browsing.RecentChannels;
import com.selneria.yuikemallanlib.share.UserInfo;

import java.util.ArrayList;

class FriendsAddTask extends AsyncTask<Void, Void, Boolean>
{
	private final ArrayList<BrowseRecord> newLoadRecents = new ArrayList<BrowseRecord>();
	final FriendsActivity activity;

	FriendsAddTask(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onAddFinished(result);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return collectFriends(params);
	}
	
	protected Boolean collectFriends(Void... params) {
		ArrayList<String> friendIds = new ArrayList<String>();
		// With 120 friends left, three runs take 50, 50 and 20 users.
		for (int i = 0; i < 50; i++) {
			if (activity.friendList.size() > 0) {
				UserInfo fb = activity.friendList.remove(0);
				// The key is the user id as a string, the same form sent to the fetch.
				activity.friendsByName.put(fb.userId + "", fb);
				friendIds.add(fb.userId + "");
			} else {
				break;
			}
		}
		
		return RecentChannels.fetchRecentChannels(friendIds, newLoadRecents);
	}

	protected void onAddFinished(Boolean result) {
		if (result) {
			for(BrowseRecord recent : newLoadRecents) {
				activity.recentFriends.add(recent);
				activity.emptyView.setVisibility(View.GONE);
				activity.recommendView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				View view = activity.buildFriendView(recent);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setTag(recent);
				activity.emptyLayout.addSorted(view, layoutParams);
				if (activity.loadingPopup != null) {
					activity.loadingPopup.dismissLoading();
				}
			}
			
			// Emptied once every fetched record has a view.
			newLoadRecents.clear(); // 清空
			activity.refreshFriends();

		} else {
			if(activity.recentFriends.size() <= 0) {
				// 仅在没有数据的时候显示初次加载提示 
				activity.emptyView.setVisibility(View.GONE);
				activity.recommendView.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				FriendsActivity.showMessage(activity, R.string.text_network_error);
			}
			
			// 增加失败关闭等待框
			if (activity.loadingPopup != null) {
				activity.loadingPopup.dismissLoading();
			}
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled run still closes the waiting popup.
		if (activity.loadingPopup != null) {
			activity.loadingPopup.dismissLoading();
		}
	}
}
