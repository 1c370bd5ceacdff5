/*
 * Shows each Ad in the list as an AdvertiseView and starts loading its photo through the
 * activity's image loader. The photo size is taken from a layout resource.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selneria.yuikemallanlib.control.ViewUtils;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.ImageSize;
import com.selneria.yuikemallanlib.browsing.Ad;

import java.util.List;

public class WaterfallAdapter extends BaseAdapter 
{
	final WaterfallActivity activity;
	public List<Ad> items;
	public WaterfallAdapter(WaterfallActivity activity, Context context, List<Ad> items)
	{
		this.activity = activity;
		this.items = items;
	}
	
	public Object getItem(int arg0) {
		return getAdItem(arg0);
	}

	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return items != null ? items.size() : 0;
	}
	
	public Ad getAdItem(int i) {
		return items != null ? items.get(i) : null;
	}
	
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Ad ad = items.get(position);
		AdvertiseView advertiseView;
		
		// A recycled view is cast back to AdvertiseView and rebound to the ad at this position.
		if(convertView == null) {
			advertiseView = new AdvertiseView(activity);
			advertiseView.setData(ad);
		} else {
			advertiseView = (AdvertiseView)convertView;
			advertiseView.setData(ad);
		}
		
		// The size is looked up by resource name on every call.
		ImageSize imageSize = new ImageSize(ViewUtils.getResourceId("$viewflow.width"));
		activity.loadImageWithOptions(CachePolicy.Advertise, advertiseView, ad.getPhotoUrl(), 
				null, imageSize, 0, false);
		return advertiseView;
	}
}
