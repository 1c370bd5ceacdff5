/*
 * Supplies one image view per product image to a list widget. A passed-in view is reused;
 * otherwise a new one is built, centre-cropped with a default background. Loading each picture is
 * left to the owning activity under the detail cache policy.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.ProductImage;
import com.selneria.yuikemallanlib.download.CachePolicy;

import java.util.ArrayList;

class BabyDetailImageAdapter extends BaseAdapter {

	final BabyDetailActivity activity;
	private final ArrayList<ProductImage> items;
	private final Context context;
	
	public BabyDetailImageAdapter(BabyDetailActivity activity, Context context, ArrayList<ProductImage> items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public ProductImage getItemAt(int position) {
		// Gives null for a position at or past the end, and also when there is no list at all.
		if (items == null || items.size() <= position) return null;
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductImage item = getItemAt(position);
		
		ImageView target = (ImageView) convertView;
		if (target == null) {
			target = new ImageView(context);
			target.setScaleType(ImageView.ScaleType.CENTER_CROP);
			target.setBackgroundResource(R.drawable.image_default_bg);
		}
		
		// Runs on every bind, including for reused views, so a recycled view is pointed at the url
		// for its new position.
		activity.loadImageWithSize(CachePolicy.Babydetail, target, item.url, 0, true);
		return target;
	}

}
