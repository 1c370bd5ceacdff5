/*
 * Lists the users who liked an object: a header row giving the count, then one row per User from
 * TheylikeActivity.detail. Before the first load, or when no users came back, only a header with
 * count 0 is built. createItemView picks a holder by type and fills it; type 0 expects an Integer
 * as data and type 1 a User.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.User;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanmobile.ItemViewHolder;
import com.selneria.yuikemallanmobile.RelativeTextHolder;

import java.util.ArrayList;

class TheylikeAdapter extends ItemListAdapter implements View.OnClickListener {

	final TheylikeActivity activity;
	public TheylikeAdapter(TheylikeActivity activity, Context context, ImageBindCallback callback) {
		// Two view types: 0 for the header, 1 for user rows.
		super(context, callback, 2);
		this.activity = activity;
		reload(false);
	}

	@Override
	public void buildItems(ArrayList<ListItem> items) {
		if(this.activity.detail != null && this.activity.detail.getUsers()!= null)
		{
			// The size is boxed as an Integer and read back in createItemView; with 3 users the
			// rows are a header showing 3, then three user rows.
			items.add(new ListItem(this, 0, this.activity.detail.getUsers().size(), false));
			ArrayList<User> users = this.activity.detail.getUsers();
			for(int i=0;i<users.size();i++) {
				User user = users.get(i);
				items.add(new ListItem(this, 1, user, false));
			}
		}
		else {
			items.add(new ListItem(this, 0, 0, false));
		}
	}

	@Override
	public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {

		if(type == 0) {
			convertView = RelativeTextHolder.create(activity.inflater, convertView, parent);
			RelativeTextHolder holder = (RelativeTextHolder)convertView.getTag();
			Integer count = (Integer)item.data;
			// The count fills the format argument of the theylike_title string resource.
			holder.titleText.setText(context.getString(R.string.theylike_title, count));
		}

		if(type == 1) {
			convertView = ItemViewHolder.create(activity.inflater, convertView, parent);
			ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			User user = (User)item.data;

			loadImage(holder.imageView, user.getUserImageUrl());
			holder.textView.setText(user.getUserName());
			// Both branches set visibility because a recycled row may carry the other state.
			if(user.getIsLike()) {
				holder.extraImageView.setVisibility(View.VISIBLE);
			}
			else {
				holder.extraImageView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag(R.string.position_tag);
	}

}
