/*
 * Inflates a list item that holds both a header section and a footer section the first time. It
 * caches the four views in a tag holder, so they are reused when the list recycles the row.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class HeaderFooterViewHolder {

	public static final View getOrInflate(LayoutInflater inflater, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_headerfooter, container, false);

			HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder();
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	public YkLinearLayout headerLayout;
	public YkTextView headerText;

	public YkLinearLayout footerLayout;
	public YkTextView footerText;

	public void bindViews(View convertView) {
		this.headerLayout = (YkLinearLayout) convertView.findViewById(R.id.header_layout);
		// Both sections must be present in the inflated layout, because each text view is looked
		// up inside its own section.
		this.headerText = (YkTextView) this.headerLayout.findViewById(R.id.header_text);

		this.footerLayout = (YkLinearLayout) convertView.findViewById(R.id.footer_layout);
		this.footerText = (YkTextView) this.footerLayout.findViewById(R.id.footer_text);
	}

}
