/*
 * Shows share categories two to a row. buildItems splits the list into arrays of one or two, and
 * createItemView fills the left and right halves of a row from such an array. Each filled half
 * stores its category under the uri_tag key and routes taps to onClick, which hands that category
 * to the ItemClickCallback. The right half is made invisible when a row holds a single category.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.ShareCategory;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.util.DateUtils;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

import java.util.ArrayList;

public class ShareCategoryListAdapter extends ItemListAdapter implements View.OnClickListener {

	/**
	 * Must not be null: buildItems reads its size without a check.
	 */
	private final ArrayList<ShareCategory> shareCategories;
	private final ItemClickCallback<ShareCategory> callback;
	public ShareCategoryListAdapter(Context context, ImageBindCallback imageCallback, ItemClickCallback<ShareCategory> callback, ArrayList<ShareCategory> data) {
		super(context, imageCallback);
		this.shareCategories = data;
		this.callback = callback;
		reload(false);
	}

	@Override
	public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {

		ShareCategoryListHolder holder = null;
		if(convertView == null) {
			holder = new ShareCategoryListHolder(this);
			convertView = inflater.inflate(R.layout.listview_sharecategory_item, parent, false);
			// Both halves use the same child ids, so each lookup runs inside its own half.
			View leftView = convertView.findViewById(R.id.listitem_sharecategory_left);
			View rightView = convertView.findViewById(R.id.listitem_sharecategory_right);
			holder.leftImage = (YkImageView) leftView.findViewById(R.id.listitem_product_image);
			holder.leftTitle = (YkTextView) leftView.findViewById(R.id.listitem_sharecategory_title);
			holder.leftCount = (YkTextView) leftView.findViewById(R.id.listitem_tag_text);
			holder.leftTime = (YkTextView) leftView.findViewById(R.id.listitem_time_text);
			holder.rightImage = (YkImageView) rightView.findViewById(R.id.listitem_product_image);
			holder.rightTitle = (YkTextView) rightView.findViewById(R.id.listitem_sharecategory_title);
			holder.rightCount = (YkTextView) rightView.findViewById(R.id.listitem_tag_text);
			holder.rightTime = (YkTextView) rightView.findViewById(R.id.listitem_time_text);
			convertView.setTag(holder);
		}
		else {
			holder = (ShareCategoryListHolder) convertView.getTag();
		}

		// The halves are looked up again on every call because the holder stores only their
		// children, not the halves.
		View leftView = convertView.findViewById(R.id.listitem_sharecategory_left);
		View rightView = convertView.findViewById(R.id.listitem_sharecategory_right);

		ShareCategory[] shareCategories = (ShareCategory[])item.data;
		// Arrays from buildItems are never empty, but null or empty data would leave the left half
		// showing what a recycled view held, with its click removed.
		if(shareCategories!=null && shareCategories.length > 0) {
			holder.leftTitle.setText(shareCategories[0].getTitle());
			holder.leftCount.setText(""+shareCategories[0].getSharesCount());
			holder.leftTime.setText(DateUtils.format(shareCategories[0].getLastShareTime()));
			loadImage(holder.leftImage, shareCategories[0].getPicUrl());
			leftView.setOnClickListener(this);
			// Keyed by R.string.uri_tag so it does not clash with the holder stored as the plain
			// tag.
			leftView.setTag(R.string.uri_tag, shareCategories[0]);
		} else {
			// Clearing the listener keeps a recycled view from reporting a category that no longer
			// belongs to this row.
			leftView.setOnClickListener(null);
		}

		if(shareCategories!=null && shareCategories.length > 1) {
			holder.rightTitle.setText(shareCategories[1].getTitle());
			holder.rightCount.setText(""+shareCategories[1].getSharesCount());
			holder.rightTime.setText(DateUtils.format(shareCategories[1].getLastShareTime()));
			loadImage(holder.rightImage, shareCategories[1].getPicUrl());
			rightView.setOnClickListener(this);
			rightView.setTag(R.string.uri_tag, shareCategories[1]);
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setOnClickListener(null);
			// INVISIBLE rather than GONE keeps the empty half's layout space.
			rightView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads the category placed by createItemView; a view without that tag is ignored.
		ShareCategory category = (ShareCategory)v.getTag(R.string.uri_tag);
		if(category != null) {
			this.callback.onItemClick(v, category);
		}
	}

	@Override
	public void buildItems(ArrayList<ListItem> items) {
		// each row shows up to two categories side by side
		for(int i=0; i<this.shareCategories.size(); i+=2) {
			// Size is 2, or 1 for the last row of an odd list: with 5 categories, i runs 0, 2, 4
			// and the rows hold items 0–1, 2–3 and 4.
			ShareCategory[] set = new ShareCategory[Math.min(2, this.shareCategories.size()-i)];
			for(int j=0; j<set.length; j++) {
				set[j] = this.shareCategories.get(i+j);
			}
			items.add(new ListItem(this, 0, set, false));
		}
	}

}
