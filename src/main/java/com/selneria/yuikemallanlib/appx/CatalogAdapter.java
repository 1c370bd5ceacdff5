/*
 * Adapts the catalog activity's channel list for a list widget, reading the list from the activity
 * on every call. Each new row inflates one item layout and gets a holder that caches its child
 * views. All binding is left to the activity. Refreshing the data first cancels outstanding
 * downloads under the catalog cache label.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.control.YkRelativeLayout;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;

public class CatalogAdapter extends BaseAdapter {

	final CatalogActivity activity;
	
	public CatalogAdapter(CatalogActivity activity, Context context) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.items == null ? 0 : activity.items.size();
	}

	public Channel getItemAt(int position) {
		// Positions at or past the end of the list give null.
		if(activity.items != null && activity.items.size() <= position) return null;
		return activity.items.get(position);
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

		CatalogViewHolder holder = null;
		if (convertView == null){
			convertView = activity.inflater2.inflate(R.layout.activitesx_catalog_catalogitem, null);
			holder = new CatalogViewHolder(activity);
			holder.rootView = convertView.findViewById(R.id.activitesx_catalog_catalogitem_outerlayout);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.activitesx_catalog_catalogitem_thumbImageView);
			holder.titleView = (TextView) convertView.findViewById(R.id.activitesx_catalog_catalogitem_titleTextView);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.activitesx_catalog_catalogitem_badgeCount);
			holder.iconView = (ImageView) convertView.findViewById(R.id.activitesx_catalog_catalogitem_iconImageView);
			((YkRelativeLayout)holder.badgeView.getParent()).setPressIgnored(holder.badgeView.getId(), false);
			
			convertView.setTag(holder);
		}else{
			holder = (CatalogViewHolder) convertView.getTag();
		}
		
		holder.item = getItemAt(position);
		// The holder stores a one-based position: row 0 is stored as 1. A fresh holder starts at
		// -1 until it is first bound.
		holder.position = position + 1;
		
		// Item and position must be set before bindItem runs, because the activity reads them from
		// the holder.
		activity.bindItem(holder);
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Queued downloads for the old rows are dropped before the list is redrawn with new data.
		DownloadFileHelper.cancelTasks(CachePolicy.Catalog.label);
		super.notifyDataSetChanged();
	}

	
}
