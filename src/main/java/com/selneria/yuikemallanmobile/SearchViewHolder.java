/*
 * Binds the views of a search screen from one fragment view. These are a top bar with a search bar
 * (input and search button) and a cancel button, a two-tab radio group, an empty-state text and a
 * pull-to-refresh list.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selneria.yuikemallanlib.control.YkPullToRefreshListView;

public final class SearchViewHolder {

	public LinearLayout topBar;
	public LinearLayout searchBar;
	public EditText searchInput;
	public Button searchButton;
	public Button cancelButton;
	public RadioGroup tabGroup;
	public RadioButton tabAll;
	public RadioButton tabNew;
	public TextView emptyText;
	public YkPullToRefreshListView listView;

	public void bindViews(View fragmentView) {
		this.topBar = (LinearLayout) fragmentView.findViewById(R.id.topbar_layout);
		// The input and search button are looked up inside the search bar, which sits inside the
		// top bar. The lookups must therefore run from parent to child in this order.
		this.searchBar = (LinearLayout) this.topBar.findViewById(R.id.search_bar);
		this.searchInput = (EditText) this.searchBar.findViewById(R.id.search_input);
		this.searchButton = (Button) this.searchBar.findViewById(R.id.search_button);
		this.cancelButton = (Button) this.topBar.findViewById(R.id.cancel_button);
		this.tabGroup = (RadioGroup) fragmentView.findViewById(R.id.tab_group);
		// Both tabs are searched only inside the radio group, so they must be its descendants in
		// the layout.
		this.tabAll = (RadioButton) this.tabGroup.findViewById(R.id.tab_all);
		this.tabNew = (RadioButton) this.tabGroup.findViewById(R.id.tab_new);
		this.emptyText = (TextView) fragmentView.findViewById(R.id.empty_text);
		this.listView = (YkPullToRefreshListView) fragmentView.findViewById(R.id.listview);
	}

}
