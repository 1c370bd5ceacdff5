/*
 * Lets the user pick a filter for one channel and hands the choice back to the screen that opened
 * it. setupViews reads the current channel id, activity, category, sort, limit and default flag
 * from the launching Intent, finds the channel through SourceManager, and fills two keyword panels
 * from the channel's space-separated shareUrl and shareImage strings. A panel keyword or a sort
 * choice updates those fields and calls finish(). When a "fromactivity" action was given, finish()
 * posts an Intent with the current values to YuikemallApplication under code 211, so closing with
 * the header button returns the values unchanged.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.util.StringUtils;
import com.selneria.yuikemallanlib.control.ItemClickListener;
import com.selneria.yuikemallanlib.control.SearchPanel;
import com.selneria.yuikemallanlib.control.ViewStringListener;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkSwitchView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements ItemClickListener, ViewStringListener {
	private SearchPanel activityPanel;
	private SearchPanel categoryPanel;
	private YkSwitchView sortSwitch;
	private YkImageView imageView;
	
	/**
	 * These fields start as the values received in the Intent and are sent back by finish(), so
	 * they must keep the same extra keys and types on both sides.
	 */
	private String channelId;
	private String activity;
	private String category;
	private int sort;
	private int limit;
	private boolean isDefault;
	private Channel channel;
	private String fromActivity;
	
	private String defaultKeyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ykl_actx_search);
		
		((YkLinearLayout)findViewById(R.id.mainLayout)).setTiledBackground(R.drawable.yn_elem_xuanzebing, 11, 171, 11);
		
		setupViews();
	}
	
	TextView titleView = null;
	
	/**
	 * If there is no source yet or the channel id is unknown, no panel or listener is wired, and
	 * only the Intent values are kept for finish().
	 */
	private void setupViews() {
		final Intent intent = getIntent();
		channelId = intent.getStringExtra("channel_id");
		activity = intent.getStringExtra("activity");
		category = intent.getStringExtra("category");
		sort = intent.getIntExtra("sort", 0);
		limit = intent.getIntExtra("limit", 0);
		isDefault = intent.getBooleanExtra("default", false);
		fromActivity = intent.getStringExtra("fromactivity");
		
		final ChannelProvider source = SourceManager.INSTANCE.getSource();
		if (source != null) {
			channel = source.getChannel(channelId);
		} else {
			channel = null;
		}
		
		if (channel != null) {
			// These local lists hide the activity and category fields, so below, this.activity and
			// this.category mean the values from the Intent.
			final ArrayList<String> activity = new ArrayList<String>();
			final ArrayList<String> category = new ArrayList<String>();
			
			// A failed split is swallowed and leaves the list empty, which hides that panel below.
			try {
				String[] strArray = StringUtils.split(channel.shareUrl, " ");
				if (strArray != null) {
					for (String string : strArray) {
						activity.add(string);
					}
				}
			} catch (Exception ex) {
			}
			try {
				String[] strArray = StringUtils.split(channel.shareImage, " ");
				if (strArray != null) {
					for (String string : strArray) {
						category.add(string);
					}
				}
			} catch (Exception ex) {
			}
			
			activityPanel = (SearchPanel) findViewById(R.id.panel1);
			categoryPanel = (SearchPanel) findViewById(R.id.panel2);
			sortSwitch = (YkSwitchView) findViewById(R.id.sortSwitch);
			imageView = (YkImageView) findViewById(R.id.xheadctrl_rightbutton);
			imageView.setImageResource_updateRadio(R.drawable.yn_actbtn_close, "120:96");
			
			titleView = (TextView) findViewById(R.id.text1);
			titleView.setText(channel.channelName.getText());
			activityPanel.setName(getString(R.string.sx_activitys));
			if (activity == null || activity.size() == 0) {
				activityPanel.setVisibility(View.GONE);
			} else {
				activityPanel.setVisibility(View.VISIBLE);
				activityPanel.setKeywords(activity);
			}
			defaultKeyword = getString(R.string.sx_all);
			categoryPanel.setName(getString(R.string.sx_categorys));
			if (category == null || category.size() == 0) {
				categoryPanel.setVisibility(View.GONE);
			} else {
				categoryPanel.setVisibility(View.VISIBLE);
				// Only the category panel gets the "all" entry, placed first; for example,
				// shareImage "A B" gives the list [all, A, B].
				category.add(0, defaultKeyword);
				categoryPanel.setKeywords(category);
			}
			
			// Both selections are cleared first so that at most one panel shows a choice.
			activityPanel.setSelectedKeyword("");
			categoryPanel.setSelectedKeyword("");
			// An incoming activity that the channel lists wins over the category; if neither
			// matches, "all" is selected in the category panel.
			if (!TextUtils.isEmpty(this.activity) && activity.contains(this.activity)) {
				activityPanel.setSelectedKeyword(this.activity);
			} else if (!TextUtils.isEmpty(this.category) && category.contains(this.category)) {
				categoryPanel.setSelectedKeyword(this.category);
			} else {
				categoryPanel.setSelectedKeyword(defaultKeyword);
			}
			sortSwitch.setSortType(this.sort);

			activityPanel.setOnSearchPanelListener(this);
			categoryPanel.setOnSearchPanelListener(this);
			sortSwitch.setOnSwitchViewListener(this);
			
			// Closing through this button goes through finish(), so the original values are still
			// posted back.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					SearchActivity.this.finish();
				}
			});
		}
	}

	
	
	@Override
	public void finish() {
		// Without a "fromactivity" action the screen just closes and nothing is posted.
		if (fromActivity != null) {
			final Intent intent = new Intent(fromActivity);
			intent.putExtra("channel_id", channelId);
			intent.putExtra("activity", activity);
			intent.putExtra("category", category);
			intent.putExtra("sort", sort);
			intent.putExtra("limit", limit);
			intent.putExtra("default", isDefault);
			
			YuikemallApplication.getInstance().postMessage(211, intent);
		}
		super.finish();
	}
	
	
	@Override
	public void onItemClick(View view, final int sort) {
		this.sort = sort;
		isDefault = false;
		finish();
	}
	
	
	@Override
	public void onViewString(View view, String value) {
		// the "all" entry is the same instance that was added to the keyword list
		if (value == defaultKeyword) {
			value = "";
		}
		// Picking in one panel clears the other: choosing category "B" sends activity "" and
		// category "B", and choosing "all" sends category "".
		if (view == activityPanel) {
			this.activity = value;
			category = "";
		} else {
			this.activity = "";
			category = value;
		}
		isDefault = false;
		// A new keyword resets limit to 0 before the values are posted back.
		limit = 0;
		finish();
	}



}
