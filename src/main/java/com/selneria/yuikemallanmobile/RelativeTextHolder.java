/*
 * Inflates relative_text and caches its root container and the title text inside it, in a holder
 * set as the view's tag.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkTextView;

public final class RelativeTextHolder
{
	public RelativeLayout rootLayout;
	public YkTextView titleText;

	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.relative_text, parent, false);
			RelativeTextHolder h = new RelativeTextHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * titleText is looked up under rootLayout, so that container is resolved first. If it is
	 * absent, the following line throws NullPointerException.
	 */
	public void bindViews(View convertView) {
		rootLayout = (RelativeLayout)convertView.findViewById(R.id.rootLayout);
		titleText = (YkTextView)rootLayout.findViewById(R.id.titleText);
	}
}
