/*
 * List adapter for recommended apps, backed by a RecommendAppList that starts empty. Each row
 * shows the app name, the description and a cover image, and loads the logo into the icon view
 * through the activity's image loader. Tapping the cover opens the app's download URL through
 * RecmdappClickListener.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.browsing.RecommendApp;
import com.selneria.yuikemallanlib.browsing.RecommendAppList;

public class RecmdappAdapter extends BaseAdapter
{
	final RecmdappActivity activity;
	private RecommendAppList catalog = null;
	
	public RecmdappAdapter(RecmdappActivity activity, Context context)
	{
		this.activity = activity;
		// Starting from an empty list rather than null lets getCount work before any data is set.
		catalog = RecommendAppList.createEmpty();
	}
	
	public int getCount() {
		return catalog.getCount();
	}
	
	public RecommendApp getCatalogItem(int position) {
		return catalog.getApp(position);
	}
	
	public Object getItem(int position) {
		return getCatalogItem(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final RecommendApp item = getCatalogItem(position);
		// When the item is null, the recycled or null convertView is returned unchanged.
		if(item != null) {
			if(convertView == null) {
				convertView = activity.inflater.inflate(R.layout.row_recmdapp, null);
			}
			// A new holder is built and every view is looked up on each call, even for a recycled
			// row.
			RecmdappViewHolder holder = new RecmdappViewHolder(activity);
			holder.imageView = (ImageView)convertView.findViewById(R.id.category_app_icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.category_app_name);
			holder.coverView = (YkImageView)convertView.findViewById(R.id.category_app_cover);
			holder.priceView = (TextView)convertView.findViewById(R.id.category_app_notes);
			
			holder.titleView.setText(item.appName.getText());
			holder.priceView.setText(item.appDescription.getText());
			// The cover carries the item as its tag, and the click listener reads it back from
			// there.
			holder.coverView.setTag(item);
			holder.coverView.restoreImage();
			holder.coverView.setOnClickListener(new RecmdappClickListener(this));
			convertView.setTag(holder);
			activity.loadImageWithSize(CachePolicy.Recmdapp, holder.imageView, item.appLogoUrl.getText(), R.drawable.category_default_icon, true); // 头像加载
		}
		return convertView;
	}
}
