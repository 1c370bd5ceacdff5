/*
 * Inflates the singletext layout and caches its titleText view in a holder stored as the view's
 * tag, so recycled rows avoid a new search.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkTextView;

public final class SingleTextHolder
{
	public YkTextView titleText;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.singletext, parent, false);
			SingleTextHolder h = new SingleTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * If the layout lacks the titleText id, the field stays null and nothing fails here.
	 */
	public void bindViews(View convertView) {
		titleText = (YkTextView)convertView.findViewById(R.id.titleText);
	}
}
