/*
 * A list footer that inflates a layout into this LinearLayout. It offers a three-way status
 * display and control over the height and bottom margin of its loading section. State 1 shows the
 * ready hint, state 2 shows the end view, and any other value shows the normal hint. Each call
 * first hides the text and the end view, so only one of them is visible. The margin and height
 * methods read and write the loading view's params, which must be LinearLayout.LayoutParams.
 */
package com.selneria.yuikemallanlib.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;

public class YkListViewFooter extends LinearLayout {
	private Context context;
	private View loadingView, endView;
	private TextView statusText;

	public YkListViewFooter(Context context) {
		super(context);
		initViews(context);
	}

	public YkListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void setState(int state) {
		statusText.setVisibility(View.INVISIBLE);
		endView.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		if (state == 1) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			endView.setVisibility(View.VISIBLE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the current margin unchanged.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingView
				.getLayoutParams();
		lp.bottomMargin = height;
		loadingView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	public void collapse() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingView
				.getLayoutParams();
		// Zero height hides the loading section while keeping it in the layout. expand restores
		// wrap-content.
		lp.height = 0;
		loadingView.setLayoutParams(lp);
	}

	public void expand() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loadingView
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		loadingView.setLayoutParams(lp);
	}

	private void initViews(Context context) {
		this.context = context;
		LinearLayout view = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);
		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		loadingView = view.findViewById(R.id.infant_addlancer_footer_loading);
		endView = view.findViewById(R.id.infant_addlancer_footer_end);
		statusText = (TextView) view.findViewById(R.id.infant_addlancer_footer_statustext);
	}
}
