/*
 * Fills the product detail list for ProductDetailActivity in a fixed row order: product, header,
 * simple text, one row per comment, caption, then text-only. buildItems reads the activity's
 * relatedList, and createItemView reads its product and inflater, so adapter and activity share
 * that state and the rows reflect it at each rebuild. createItemView turns each row's type code
 * into a holder-backed view. A tap on the product row's thumbThree view opens TheylikeActivity for
 * this product.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemall.model.Comment;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.DateUtils;
import com.selneria.yuikemallanmobile.CaptionTextHolder;
import com.selneria.yuikemallanmobile.HeaderTextHolder;
import com.selneria.yuikemallanmobile.ImageTwoTextHolder;
import com.selneria.yuikemallanmobile.ProductDetailHolder;
import com.selneria.yuikemallanmobile.SimpleTextHolder;
import com.selneria.yuikemallanmobile.TextOnlyHolder;

import java.util.ArrayList;

class ProductDetailAdapter extends ItemListAdapter implements View.OnClickListener {

	final ProductDetailActivity activity;
	public ProductDetailAdapter(ProductDetailActivity activity, Context context, ImageBindCallback callback) {
		// Six view types, numbered 0 to 5, matching the type codes used in buildItems and
		// createItemView.
		super(context, callback, 6);
		this.activity = activity;
		// activity is assigned first because buildItems dereferences it.
		reload(false);
	}

	@Override
	public void buildItems(ArrayList<ListItem> items) {
		items.add(new ListItem(this, 0, null, false));
		items.add(new ListItem(this, 1, null, false));
		items.add(new ListItem(this, 2, null, false));
		// Both checks are needed: with no related list, or no comments in it, the comment rows are
		// left out and the caption and text-only rows follow the simple text row directly.
		if(activity.relatedList != null && activity.relatedList.getComments() != null) {
			ArrayList<Comment> comments = activity.relatedList.getComments();
			for(int i=0;i<comments.size();i++) {
				Comment tag = comments.get(i);
				// Each comment rides as the row's data, which getCommentView casts back to
				// Comment.
				items.add(new ListItem(this, 3, tag, false));
			}
		}
		items.add(new ListItem(this, 4, null, false));
		items.add(new ListItem(this, 5, null, false));
	}

	private View getProductView(int position, ListItem item, View convertView, ViewGroup parent) {

		// create returns the row view with its holder stored as the view's tag, which the cast
		// below relies on.
		convertView = ProductDetailHolder.create(activity.inflater, convertView, parent);

		ProductDetailHolder holder = (ProductDetailHolder) convertView.getTag();
		// The picture URL goes through rewriteImageUrl before loading, while the comment avatar
		// URL in getCommentView is loaded as given.
		loadImage(holder.topImage, this.rewriteImageUrl(this.activity.product.getPicUrl()));
		holder.titleText.setText(this.activity.product.getTitle());
		holder.priceText.setText(this.activity.product.getPrice());
		holder.stockText.setText(this.activity.product.getSellerNick());
		// The adapter itself handles this click; see onClick.
		holder.thumbThree.setOnClickListener(this);

		return convertView;
	}

	private View getHeaderView(int position, ListItem item, View convertView, ViewGroup parent) {
		convertView = HeaderTextHolder.create(activity.inflater, convertView, parent);
		HeaderTextHolder holder = (HeaderTextHolder) convertView.getTag();
		return convertView;
	}

	private View getSimpleTextView(int position, ListItem item, View convertView, ViewGroup parent) {
		convertView = SimpleTextHolder.create(activity.inflater, convertView, parent);
		SimpleTextHolder holder = (SimpleTextHolder) convertView.getTag();
		return convertView;
	}

	private View getCaptionView(int position, ListItem item, View convertView, ViewGroup parent) {
		convertView = CaptionTextHolder.create(activity.inflater, convertView, parent);
		CaptionTextHolder holder = (CaptionTextHolder) convertView.getTag();
		return convertView;
	}

	private View getTextOnlyView(int position, ListItem item, View convertView, ViewGroup parent) {
		convertView = TextOnlyHolder.create(activity.inflater, convertView, parent);
		TextOnlyHolder holder = (TextOnlyHolder) convertView.getTag();
		return convertView;
	}

	private View getCommentView(int position, ListItem item, View convertView, ViewGroup parent) {

		convertView = ImageTwoTextHolder.create(activity.inflater, convertView, parent);
		ImageTwoTextHolder holder = (ImageTwoTextHolder) convertView.getTag();

		Comment comment = (Comment)item.data;

		loadImage(holder.iconImage, comment.getUserImageUrl());
		// Joins user name and text with a colon, e.g. name kai and content good give "kai: good".
		holder.titleText.setText(comment.getUserName()+": "+comment.getContent());
		holder.subtitleText.setText(DateUtils.format(comment.getCreateTime()));

		return convertView;
	}

	@Override
	public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
		// type is the row's type code from buildItems; a code outside 0 to 5 returns convertView
		// unchanged.
		if(type == 0) {
			convertView = this.getProductView(position, item, convertView, parent);
		}
		else if(type == 1) {
			convertView = this.getHeaderView(position, item, convertView, parent);
		}
		else if(type == 2) {
			convertView = this.getSimpleTextView(position, item, convertView, parent);
		}
		else if(type == 3) {
			convertView = this.getCommentView(position, item, convertView, parent);
		}
		else if(type == 5) {
			convertView = this.getTextOnlyView(position, item, convertView, parent);
		}
		else if(type == 4) {
			convertView = this.getCaptionView(position, item, convertView, parent);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Opens the liked-by list with object_type 0 and the product's numIid as object_id, the
		// two extras TheylikeActivity reads in onCreate.
		ActivityLauncher.launch(this.activity, TheylikeActivity.class, "object_type", 0, "object_id", this.activity.product.getNumIid());
	}

}
