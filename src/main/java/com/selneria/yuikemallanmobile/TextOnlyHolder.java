/*
 * Inflates textonly and keeps its one text view in a holder set as the row's tag, for later getTag
 * reads.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkTextView;

public final class TextOnlyHolder
{
	public YkTextView textView;

	/**
	 * parent provides layout parameters only; false lets the caller attach the row itself.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.textonly, parent, false);
			TextOnlyHolder h = new TextOnlyHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	public void bindViews(View convertView) {
		textView = (YkTextView)convertView.findViewById(R.id.textView);
	}
}
