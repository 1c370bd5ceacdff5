/*
 * Builds the main screen as a TabHost with five tabs, each backed by a fragment class and managed
 * by a TabManager that uses the yk_tab_container view and a fixed key string. The home tab is
 * selected before the manager's listener is attached.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.fragment.MyBoutiqueFragment;
import com.selneria.yuikemallanlib.appx.fragment.MyBrandFragment;
import com.selneria.yuikemallanlib.appx.fragment.MyCategoryFragment;
import com.selneria.yuikemallanlib.appx.fragment.MyHomeFragment;
import com.selneria.yuikemallanlib.appx.fragment.MyMineFragment;
import com.selneria.yuikemallanlib.appx.fragment.TabManager;

public class YkMainActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yk_main);

		final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		final TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// setup() has to run before tabs are added, because the TabHost comes from the layout
		// rather than a TabActivity.
		tabHost.setup();

		final TabManager tabManager = new TabManager(this, tabHost, tabWidget, R.id.yk_tab_container, "Yk2PhoneMainActivity.tabtag_last_key");

		// Tabs appear in the order they are added; each tag given here is the name used by
		// selectTab.
		tabManager.addTab("home", R.drawable.tab_home_selector, R.string.home, MyHomeFragment.class, null, null);
		tabManager.addTab("brand", R.drawable.tab_brand_selector, R.string.brand, MyBrandFragment.class, null, null);
		tabManager.addTab("category", R.drawable.tab_category_selector, R.string.category, MyCategoryFragment.class, null, null);
		tabManager.addTab("boutique", R.drawable.tab_boutique_selector, R.string.boutique, MyBoutiqueFragment.class, null, null);
		tabManager.addTab("mine", R.drawable.tab_mine_selector, R.string.mine, MyMineFragment.class, null, null);
		
		tabManager.selectTab("home");
		tabManager.attachListener();
	}
}
