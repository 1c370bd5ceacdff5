/*
 * Switches fragments for a TabHost: each tab's fragment is added to, detached from or re-attached
 * to containerId. addTab registers a tab and its indicator, selectTab picks the starting tab, and
 * after attachListener onTabChanged swaps fragments on each switch. updateTab holds the shared
 * state, lastTab, and when prefKey is non-empty it saves the shown tab id under that key for
 * selectTab to read back. addTab must run for a tag before that tag is selected, since an unknown
 * tag only detaches the current fragment.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {

	private final FragmentActivity activity;
	private final TabHost tabHost;
	private final TabWidget tabWidget;
	private final String prefKey;
	private final int containerId;
	private final LayoutInflater inflater;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

	public TabManager(final FragmentActivity activity, final TabHost tabHost, final TabWidget tabWidget, final int containerId, final String prefKey) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.tabWidget = tabWidget;
		this.containerId = containerId;
		this.prefKey = prefKey;
		this.inflater = LayoutInflater.from(this.activity);
	}

	public void addTab(String tag, int iconId, int titleId, Class<? extends Fragment> fragmentClass, Bundle args, View.OnClickListener clickListener)	{

		RelativeLayout tabIndicator = (RelativeLayout)inflater.inflate(R.layout.tab_indicator, tabWidget, false);
		TextView indicatorTitle = (TextView) tabIndicator.findViewById(R.id.tab_title_text);
		ImageView indicatorIcon = (ImageView) tabIndicator.findViewById(R.id.tab_icon_image);

		// The icon is set as the image view's background, not its source.
		indicatorIcon.setBackgroundResource(iconId);
		indicatorTitle.setText(titleId);

		if(clickListener != null) {
			tabIndicator.setOnClickListener(clickListener);
		}

		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(tabIndicator);
		// The TabHost's content comes from DummyTabFactory, while the page itself is the fragment
		// that updateTab places in containerId.
		spec.setContent(new DummyTabFactory(activity));
		tabHost.addTab(spec);

		// a fragment restored by the system is detached until its tab is selected
		TabInfo unit = new TabInfo(tag, fragmentClass, args);
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		// With no fragment under this tag, fragment stays null and updateTab instantiates one on
		// first selection.
		unit.fragment = fragmentManager.findFragmentByTag(tag);
		if (unit.fragment != null && !unit.fragment.isDetached()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.detach(unit.fragment);
			transaction.commit();
		}

		tabs.put(tag, unit);
	}

	public void selectTab(String tag)	{
		if(!StringUtils.isEmpty(prefKey)) {
			// With prefKey set, the tag comes from AppContext.getString2(prefKey, tag), the value
			// that updateTab saves with putString2.
			tag = AppContext.getString2(prefKey, tag);
		}
		tabHost.setCurrentTabByTag(tag);
		// force runs the fragment swap even when setCurrentTabByTag made no change and so fired no
		// onTabChanged.
		this.updateTab(tag, true);
	}

	public void attachListener()	{
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		this.updateTab(tabId, false);
	}

	private TabInfo lastTab = null;
	/**
	 * synchronized so two calls cannot interleave their reads and writes of lastTab.
	 */
	private synchronized void updateTab(String tabId, boolean force) {
		if(!StringUtils.isEmpty(prefKey)) {
			AppContext.putString2(prefKey, tabId);
		}
		TabInfo newTab = tabs.get(tabId);
		// Reselecting the shown tab does nothing unless forced; a forced call on the same tab
		// detaches and re-attaches its fragment in one transaction.
		if(lastTab != newTab || force) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if(lastTab != null) {
				if(lastTab.fragment != null) {
					ft.detach(lastTab.fragment);
				}
			}
			if(newTab != null) {
				if(newTab.fragment == null) {
					// Added under the tab's tag so that addTab can find it again through
					// findFragmentByTag after the activity is recreated.
					newTab.fragment = Fragment.instantiate(activity, newTab.fragmentClass.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			ft.commit();

			// Runs the commit at once, so the fragment is in place before lastTab is updated and
			// the method returns.
			fragmentManager.executePendingTransactions();

			lastTab = newTab;
		}
	}

}
