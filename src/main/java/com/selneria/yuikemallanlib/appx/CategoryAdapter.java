/*
 * Adapts the catalog activity's ad group list for a list widget, reading the list from the
 * activity on every call. Each new row gets a holder with its outer view, image and title. Binding
 * sets the group name and asks the activity to style the row as selected or not.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.AdGroup;

public class CategoryAdapter extends BaseAdapter {

	final CatalogActivity activity;
	
	public CategoryAdapter(CatalogActivity activity, Context context) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.groups == null ? 0 : activity.groups.size();
	}

	public AdGroup getItemAt(int position) {
		// A null list or a position past the end both give null, and getView then leaves that
		// row's content as it was.
		if(activity.groups != null && activity.groups.size() > position) {
			return activity.groups.get(position);
		}else{
			return null;
		}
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

		CatalogItemHolder holder = null;
		if (convertView == null) {
			convertView = activity.inflater2.inflate(R.layout.activitesx_catalog_categoryitem, null);
			holder = new CatalogItemHolder(activity);
			holder.view = convertView.findViewById(R.id.activitesx_catalog_categoryitem_outerlayout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.activitesx_catalog_categoryitem_modeImageView);
			holder.textView = (TextView) convertView.findViewById(R.id.activitesx_catalog_categoryitem_titleTextView);
			convertView.setTag(holder);
		}else{
			holder = (CatalogItemHolder) convertView.getTag();
		}
		
		AdGroup item = getItemAt(position);
		if (item != null) {
			holder.textView.setText(item.groupName.getText());
			// Selection is by identity: a row is styled as selected only when its group is the
			// very object held in selectedGroup.
			activity.updateItemState(holder, activity.selectedGroup == item);
		}
		
		return convertView;
	}

}
