/*
 * Filters the catalog's channels and groups by the text typed into a search box, with a delay
 * handled through a weak handler. Each edit stores the text, and afterTextChanged cancels any
 * pending filter message and schedules a new one. As a result, only the last edit in a burst runs
 * applyFilter. applyFilter rewrites the activity's groups, items, filteredItems and selection,
 * then notifies both adapters and refreshes the header.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.browsing.AdGroup;
import com.selneria.yuikemallanlib.browsing.Channel;

import java.util.ArrayList;

class CatalogSearchWatcher implements TextWatcher, HandlerCallback 
{
	final CatalogActivity activity;
	CatalogSearchWatcher(CatalogActivity activity) {
		this.activity = activity;
		this.searchText = null; // 设置关键词为空
		// This code is private to this watcher, and onMessage ignores any other what value.
		this.searchMessageWhat = 100;
		this.handler = new WeakHandler(this);
	}

	private String searchText;
	private final int searchMessageWhat;
	private final Handler handler;
	
	@Override
	public void onMessage(WeakHandler handler, Message msg) {
		if(msg.what == this.searchMessageWhat) {
			applyFilter();
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		searchText = s.toString(); // 用输入的内容进行过滤
	}
	
	public void afterTextChanged(Editable s) {
		// 延迟过滤，避免每次按键都刷新
		handler.removeMessages(searchMessageWhat);
		// Typing three letters 100 ms apart leaves a single pending message, which fires 333 ms
		// after the last letter.
		handler.sendEmptyMessageDelayed(searchMessageWhat, 333);
		
		// onTextChanged always runs before this, so searchText is already set here.
		activity.clearButton.setVisibility(searchText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
	
	private void applyFilter() {
		if(activity.catalog == null) return;
		final ArrayList<AdGroup> adGroups = new ArrayList<AdGroup>();
		// filteredItems is replaced with an empty list even when the catalog has no channels and
		// the method returns early.
		activity.filteredItems = new ArrayList<Channel>();
		ArrayList<Channel> channels = activity.catalog.getChannels();
		
		if(channels == null || channels.size() == 0) {
			return;
		}
		if(!TextUtils.isEmpty(searchText)) {
			// A channel matches when its name or search note contains the text, ignoring case.
			final String command = searchText.toLowerCase();
			for(Channel channel : channels) {
				if((!TextUtils.isEmpty(channel.channelName.getText()) && channel.channelName.toLowerCase2().contains(command))
						|| (!TextUtils.isEmpty(channel.searchNote.getText()) && channel.searchNote.toLowerCase2().contains(command))) {
					activity.filteredItems.add(channel);
				}
			}
			
			for(AdGroup adgroup : activity.catalog.groupData.groups) {
				if(adgroup == null || adgroup.path == null || TextUtils.isEmpty(adgroup.path.getText())) continue;
				AdGroup modify = adgroup.copy(true);
				for(Channel filteredItem : activity.filteredItems) {
					// Matches the channel id as a whole path segment at the start, middle or end,
					// or as the whole path, so id "12" matches "12/34", "5/12" or "12" but not "123/4".
					if(adgroup.path.getText().startsWith(filteredItem.channelId + "/") 
							|| adgroup.path.contains2("/" + filteredItem.channelId + "/")
							|| adgroup.path.getText().endsWith("/" + filteredItem.channelId)
							|| adgroup.path.getText().equals(filteredItem.channelId.getText())) {
						// Each matching channel id is appended to the copy's path, and a group
						// whose copy ends with an empty path is dropped.
						modify.appendPath(filteredItem.channelId.toString());
					}
				}
				if(modify.path.getText().length() > 0) {
					adGroups.add(modify);
				}
			}
			activity.groups = adGroups;
			activity.items = activity.filteredItems;
			// No group stays selected while search results are shown.
			activity.selectedGroup = null;
			activity.groupAdapter.notifyDataSetChanged();
			activity.itemAdapter.notifyDataSetChanged();
			activity.refreshHeader();
		} else {
			activity.groups = activity.catalog.groupData.groups;
			// selectGroup must run first because the next line reads selectedGroup.groupName from
			// the selection it makes.
			activity.selectGroup("");
			activity.items = activity.loadItems(activity.selectedGroup.groupName.getText(), activity.selectedGroup);
			activity.selectChannel("");
			activity.groupAdapter.notifyDataSetChanged();
			activity.itemAdapter.notifyDataSetChanged();
			activity.refreshHeader();
		}
	}
}
