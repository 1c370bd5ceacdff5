/*
 * Lists ActivityX entries as pairs of rows: a date row showing the start time, then a content row
 * with picture, title and counts. buildItems flattens the list into these pairs, and
 * createItemView picks the row builder from each item's viewType. Both row builders follow the
 * view-holder pattern, inflating and looking up child views only when no view is recycled.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneria.yuikemall.model.ActivityX;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.ImageBindCallback;
import com.selneria.yuikemallanlib.util.DateUtils;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

import java.util.ArrayList;

public class ProductListAdapter extends ItemListAdapter {

	public ProductListAdapter(Context context, ImageBindCallback callback, ArrayList<ActivityX> items) {
		// Two view types: 0 for date rows, 1 for content rows.
		super(context, callback, 2);
		this.activities = items;
		reload(false);
	}

	/**
	 * The null initializer runs after super(...) and before the constructor body, so the list
	 * assigned in the constructor is the one kept.
	 */
	private ArrayList<ActivityX> activities = null;

	@Override
	public void buildItems(ArrayList<ListItem> items) {
		// A null list yields no rows; three entries yield date, content, date, content, date,
		// content.
		if(activities != null) {
			for(ActivityX activity : activities) {
				// The start time is boxed into the row's data and unboxed again in getTitleView.
				items.add(new ListItem(this, 0, activity.getStartTime(), false));
				items.add(new ListItem(this, 1, activity, true));
			}
		}
	}

	private View getTitleView(ListItem item, View convertView, ViewGroup parent) {
		TitleViewHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled view brings its holder
		// in its tag.
		if(convertView == null) {
			holder = new TitleViewHolder(this);
			convertView = inflater.inflate(R.layout.listview_productitem_date, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.themeitemtitle_text);
			convertView.setTag(holder);
		}
		else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		// data must be a Long, as buildItems stores it; a null here would throw on unboxing.
		long startTime = (Long)item.data;
		holder.titleView.setText(DateUtils.format(startTime));
		return convertView;
	}

	private View getProductView(ListItem item, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		if(convertView == null) {
			holder = new ProductViewHolder(this);
			convertView = inflater.inflate(R.layout.listview_productitem_content, parent, false);
			holder.mainImage = (YkImageView) convertView.findViewById(R.id.listitem_product_image);
			holder.subImage = (YkImageView) convertView.findViewById(R.id.listitem_user_image);
			holder.titleText = (YkTextView) convertView.findViewById(R.id.listitem_title_text);
			holder.priceText = (YkTextView) convertView.findViewById(R.id.listitem_price_text);
			holder.oldPriceText = (YkTextView) convertView.findViewById(R.id.listitem_oldprice_text);
			holder.salesText = (YkTextView) convertView.findViewById(R.id.listitem_sales_text);
			holder.shopText = (YkTextView) convertView.findViewById(R.id.listitem_shop_text);
			holder.tagText = (YkTextView) convertView.findViewById(R.id.listitem_tag_text);
			convertView.setTag(holder);
		}
		else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		ActivityX activityX = (ActivityX) item.data;
		loadImage(holder.mainImage, activityX.getPicUrl());
		holder.titleText.setText(activityX.getTitle());
		// Appending "" makes text of a number, so setText is not handed an int that it would read
		// as a resource id.
		holder.priceText.setText(activityX.getEndTime()+"");
		holder.oldPriceText.setText(activityX.getDescription());
		holder.salesText.setText(activityX.getTaobaoSellerNicks());
		holder.shopText.setText(activityX.getLikesCount()+"");
		holder.tagText.setText(activityX.getSharesCount()+"");
		return convertView;
	}

	@Override
	public View createItemView(int position, int type, ListItem item, View convertView, ViewGroup parent) {
		// Dispatch uses item.viewType rather than the type parameter; any other value returns
		// convertView unchanged.
		if(item.viewType == 0) {
			convertView = this.getTitleView(item, convertView, parent);
		}
		else if(item.viewType == 1) {
			convertView = this.getProductView(item, convertView, parent);
		}
		return convertView;
	}

}
