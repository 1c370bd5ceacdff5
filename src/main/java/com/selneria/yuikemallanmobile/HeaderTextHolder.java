/*
 * Inflates header_textview once and caches its single text view in a holder tagged onto the row,
 * letting recycled rows skip findViewById.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkTextView;

public final class HeaderTextHolder
{
	public YkTextView textView;

	/**
	 * With a non-null convertView nothing is inflated or bound; the existing tag is expected to
	 * hold this holder.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.header_textview, parent, false);
			HeaderTextHolder h = new HeaderTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	public void bindViews(View convertView) {
		textView = (YkTextView)convertView.findViewById(R.id.textView);
	}
}
