/*
 * Turns a list of Share objects into one row each, showing the sharer's avatar, name and share
 * time together with the shared product's picture, title, and like and share counts. The holder
 * pattern caches child views once per inflated row, and both image URLs pass through
 * rewriteImageUrl before loading.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.Product;
import com.selneria.yuikemall.model.Share;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.util.DateUtils;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

import java.util.ArrayList;

class ShareCategoryDetailAdapter extends ItemListAdapter {

	final ShareCategoryDetailActivity activity;
	/**
	 * shares is a raw ArrayList; each element must be a Share, or the loop in buildItems throws
	 * ClassCastException.
	 */
	public ShareCategoryDetailAdapter(ShareCategoryDetailActivity activity, Context context, ImageBindCallback callback, ArrayList shares) {
		super(context, callback);
		this.activity = activity;
		this.shares = shares;
		reload(false);
	}

	/**
	 * The null initializer runs before the constructor body, so the constructor's assignment is
	 * what stays.
	 */
	private ArrayList<Share> shares = null;

	@Override
	public void buildItems(ArrayList<ListItem> items) {
		// shares must not be null; an empty list gives an empty list view.
		for(Share share : this.shares) {
			items.add(new ListItem(this, share));
		}
	}

	@Override
	public View createItemView(int position, int type, ListItem item, View convertView,	ViewGroup parent) {

		ShareCategoryDetailHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listview_sharecategorydetail_content, parent, false);
			// This holder keeps the owning activity rather than the adapter.
			holder = new ShareCategoryDetailHolder(this.activity);
			holder.userImage = (YkImageView) convertView.findViewById(R.id.listitem_share_user_image);
			holder.userName = (YkTextView) convertView.findViewById(R.id.listitem_user_name);
			holder.createdTime = (YkTextView) convertView.findViewById(R.id.listitem_created_time);
			holder.productImage = (YkImageView) convertView.findViewById(R.id.listitem_share_product_image);
			holder.productTitle = (YkTextView) convertView.findViewById(R.id.listitem_product_title);
			holder.thumbImage = (YkImageView) convertView.findViewById(R.id.listitem_thumb_image);
			holder.timeText = (YkTextView) convertView.findViewById(R.id.listitem_created_time);
			holder.likesText = (YkTextView) convertView.findViewById(R.id.listitem_likes_text);
			holder.sharesText = (YkTextView) convertView.findViewById(R.id.listitem_shares_text);
			holder.commentsText = (YkTextView) convertView.findViewById(R.id.listitem_comments_text);
			convertView.setTag(holder);
		}
		else {
			holder = (ShareCategoryDetailHolder) convertView.getTag();
		}

		Share share = (Share)item.data;
		// Every share must carry a product, since its fields are read without a null check.
		Product product = share.getProduct();

		loadImage(holder.userImage, rewriteImageUrl(share.getUserImageUrl()));
		holder.userName.setText(share.getUserName());
		holder.createdTime.setText(DateUtils.format(share.getCreatedTime()));
		loadImage(holder.productImage, rewriteImageUrl(product.getPicUrl()));
		// The title is parsed as HTML, so markup and entities in it show as styled text.
		holder.productTitle.setText(Html.fromHtml(product.getTitle()));
		holder.likesText.setText(product.getLikesCount()+"");
		holder.sharesText.setText(product.getSharesCount()+"");

		return convertView;
	}

}
