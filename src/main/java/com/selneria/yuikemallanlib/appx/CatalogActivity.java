/*
 * Shows a two-pane catalog: a left list of channel groups from the current source and a right list
 * of the channels in the selected group, where each channel has a badge that adds or removes it as
 * a shortcut. onCreate reads the caller, group name and channel id from the intent extras and
 * loads the source and the owned shortcut list. initViews then picks the first group and channel
 * before it attaches the adapters. A group click re-highlights the visible rows and reloads the
 * channel list and the description header. A channel click opens that channel's waterfall, and a
 * badge click rewrites ownedChannels and posts a message to the application.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.AdGroup;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelBrowseHistory;
import com.selneria.yuikemallanlib.browsing.ChannelClickStore;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.ChannelShortcuts;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.download.CachePolicy;

import java.util.ArrayList;

public class CatalogActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupWindow(savedInstanceState, false);
		
		this.setContentView(R.layout.yk_catalog_activity);
        
        final Bundle bundle = getIntent().getExtras();
        inflater2 = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.callerActivity = bundle.getString("activity");
        this.groupName = bundle.getString("groupname");
        this.channelId = bundle.getString("channel_id");
        // The source can be null here; selectGroup and loadItems check catalog before they read
        // from it.
        catalog = SourceManager.INSTANCE.getSource();
        // ownedChannels is the cache that isOwned scans; both badge listeners reload it after they
        // change the shortcuts.
        ownedChannels = ChannelShortcuts.load(catalog, false);
        initViews();
	}
	
	private View backView;
	
	private void initViews() {
		// The header space and the back view both close the screen through the overridden finish,
		// so the exit animation plays.
		this.findViewById(R.id.catalog_selneria_head_space).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.backView = this.findViewById(R.id.catalog_main_back);
		this.searchInput = (EditText)this.findViewById(R.id.catalog_search);
		this.clearButton = (ImageView)this.findViewById(R.id.catalog_clear);
		this.clearButton.setVisibility(View.INVISIBLE);
		final View headerFooterView = this.findViewById(R.id.catalog_header_footer);
		// The header row reuses the channel-row holder type so refreshHeader can fill it with the
		// group description.
		this.headerHolder = new CatalogViewHolder(this);
		this.headerHolder.rootView = headerFooterView;
		this.headerHolder.thumbView = (ImageView)headerFooterView.findViewById(R.id.item_thumbnail);
		this.headerHolder.titleView = (TextView)headerFooterView.findViewById(R.id.item_title);
		this.headerHolder.badgeView = (ImageView)headerFooterView.findViewById(R.id.item_badge);
		this.groupList = (ListView)this.findViewById(R.id.catalog_main_category);
		this.itemList = (ListView)this.findViewById(R.id.catalog_main_list);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		groupAdapter = new CategoryAdapter(this, this);
		itemAdapter = new CatalogAdapter(this, this);
		// selectGroup has to run first, because selectChannel only loads items when selectedGroup
		// is already set.
		selectGroup(this.groupName);
		selectChannel(this.channelId);
		groupList.setAdapter(groupAdapter);
		itemList.setAdapter(itemAdapter);
		groupList.setOnItemClickListener(this.groupClickListener);
		itemList.setOnItemClickListener(this.itemClickListener);
		searchInput.addTextChangedListener(this.searchWatcher);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});
	}

	/**
	 * Class name of the launching activity, taken from the extras; the first channel launch passes
	 * it on and then clears it.
	 */
	String callerActivity;
	/**
	 * groupName and channelId hold only the initial selection requested by the caller.
	 */
	private String groupName;
	private String channelId;
	
	private CatalogViewHolder headerHolder;
	private ListView groupList;
	private ListView itemList;
	EditText searchInput;
	ImageView clearButton;
	
	ChannelProvider catalog = null;

	ArrayList<Channel> ownedChannels = null;
	ArrayList<AdGroup> groups;
	ArrayList<Channel> items;
	ArrayList<Channel> filteredItems;
	AdGroup selectedGroup;
	Channel selectedItem = null;
	CategoryAdapter groupAdapter;
	CatalogAdapter itemAdapter;
	LayoutInflater inflater2;
	
	/**
	 * Loads the selected group's channels if none are loaded yet, then selects the row whose id
	 * matches ignoring case. If no row matches, it falls back to the first channel. If the list is
	 * empty, selectedItem is left unchanged.
	 */
	void selectChannel(final String channelId) {
		if (this.items == null && this.selectedGroup != null) {
			items = loadItems(this.selectedGroup.groupName.getText(), this.selectedGroup);
			this.refreshHeader();
		}
		if (items == null || items.size() <= 0)
			return;
		for (int index = 0; index < items.size(); ++index) {
			Channel item = items.get(index);
			if (item.channelId.getText().equalsIgnoreCase(channelId)) {
				this.selectedItem = item;
				this.itemList.setSelection(index);
				return ;
			}
		}
		// This check always passes here, because an empty list has already returned above.
		if (items.size() > 0) {
			this.selectedItem = items.get(0);
			this.itemList.setSelectionAfterHeaderView();
		}
	}
	
	/**
	 * Takes the group list from the source once (an empty list if there is no source) and selects
	 * the group whose name matches. If none matches and there are more than two groups, it picks
	 * the third one. For example, five groups give index 2 and two groups give index 0.
	 */
	final void selectGroup(final String groupName) {
		if (this.groups == null) {
			if(catalog == null){
				groups = new ArrayList<AdGroup>();
			}
			else{
				this.groups = catalog.groupData.groups;
			}
		}
		if (this.groups == null || this.groups.size() <= 0)
			return;
		for (int index = 0; index < groups.size(); ++index) {
			final AdGroup group = groups.get(index);
			if (group.groupName.equalsIgnoreCase2(groupName)) {
				this.selectedGroup = group;
				this.groupList.setSelection(index);
				return ;
			}
		}
		if (this.groups.size() > 2) {
			this.selectedGroup = this.groups.get(2);
			this.groupList.setSelectionAfterHeaderView();
		}
		else if (this.groups.size() > 0) {
			this.selectedGroup = this.groups.get(0);
			this.groupList.setSelectionAfterHeaderView();
		}
	}
	
	/**
	 * holder.position is used here to remember which background drawable is applied, so a row is
	 * only repainted when its highlighted state actually changes.
	 */
	void updateItemState(final CatalogItemHolder holder, final boolean value) {
		if (holder == null)
			return;
		if (value) {
			if (holder.position != R.drawable.yk_catalog_left_bg_hight) {
				holder.view.setBackgroundDrawable(this.getDrawableById(R.drawable.yk_catalog_left_bg_hight));
				final int textColor = this.getResources().getColor(R.color.catalog_group_textcolor_selected);
				holder.textView.setTextColor(textColor);
				holder.position = R.drawable.yk_catalog_left_bg_hight;
			}
		}
		else if (holder.position != R.drawable.yk_catalog_left_bg_normal) {
			holder.view.setBackgroundDrawable(this.getDrawableById(R.drawable.yk_catalog_left_bg_normal));
			final int textColor = this.getResources().getColor(R.color.catalog_group_textcolor);
			holder.textView.setTextColor(textColor);
			holder.position = R.drawable.yk_catalog_left_bg_normal;
		}
	}
	
	/**
	 * Only the rows currently laid out are walked, and the clicked one is highlighted;
	 * updateItemState ignores children with no holder tag.
	 */
	private final AdapterView.OnItemClickListener groupClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public synchronized void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			for (int index = 0; index < parent.getChildCount(); ++index) {
				final View v = parent.getChildAt(index);
				final CatalogItemHolder holder = (CatalogItemHolder)v.getTag();
				updateItemState(holder, v == view);
			}
			onGroupSelected(parent, view, position, id);
		}
	};
	
	/**
	 * The label picks the source of the list: the shortcut label gives the owned shortcuts, and
	 * the hint label gives the browse history. Any other group resolves its "/"-separated path of
	 * channel ids against the source, and ids that are unknown or repeated are dropped, so "a/b/a"
	 * gives [a, b]. With no source or an empty path the result is an empty list.
	 */
	ArrayList<Channel> loadItems(final String labelText, final AdGroup group) {
		ArrayList<Channel> list = new ArrayList<Channel>();
		if (labelText.equals(AdGroup.LABEL_TEXT)) {
			list = ChannelShortcuts.load(catalog, false);
		}
		else if (labelText.equals(AdGroup.HINT_TEXT)) {
			list = ChannelBrowseHistory.loadChannelsBrowsed(catalog);
		}
		else if (catalog != null && group != null && !TextUtils.isEmpty(group.path.getText())) {
			final String[] ids = group.path.getText().split("/");
			for (final String id : ids) {
				final Channel c = catalog.findChannel(id);
				if (c != null && list.contains(c) == false)
					list.add(c);
			}
		}
		return list;
	}

	/**
	 * Opens the clicked channel, passing the selected group's name, or an empty string when no
	 * group is selected.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public synchronized void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			final CatalogViewHolder holder = (CatalogViewHolder)view.getTag();
			CatalogActivity.this.selectedItem = holder.item;
			final View thumbImage = CatalogActivity.this.findViewById(R.id.rootlayout);
			if (CatalogActivity.this.callerActivity != null) {
				WaterfallLauncher.launchWithGroup(CatalogActivity.this, thumbImage, CatalogActivity.this.callerActivity, selectedItem.channelId.getText(), (CatalogActivity.this.selectedGroup != null) ? CatalogActivity.this.selectedGroup.groupName.getText() : "", true);
				// The caller is handed on only once; later channel clicks launch with a null
				// caller.
				CatalogActivity.this.callerActivity = null;
			}
			else {
				WaterfallLauncher.launchWithGroup(CatalogActivity.this, thumbImage, null, selectedItem.channelId.getText(), (CatalogActivity.this.selectedGroup != null) ? CatalogActivity.this.selectedGroup.groupName.getText() : "", true);
			}
		}
	};

	private final TextWatcher searchWatcher = new CatalogSearchWatcher(this);
	
	/**
	 * The position is bounds-checked against groups before the items, the header and the channel
	 * adapter are refreshed in that order.
	 */
	private void onGroupSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (this.groups != null && position < this.groups.size()) {
			this.selectedGroup = this.groups.get(position);
			this.items = loadItems(this.selectedGroup.groupName.getText(), this.selectedGroup);
			this.refreshHeader();
			this.itemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The header is hidden first and is shown only when the selected group has a non-empty
	 * description. Position -1 keeps bindItem-style numbering off, and the thumbnail and badge are
	 * hidden so the row shows only the text.
	 */
	final void refreshHeader() {
		this.headerHolder.item = null;
		this.headerHolder.rootView.setVisibility(View.GONE);
		if (this.selectedGroup == null || this.selectedGroup.groupDescription == null)
			return;
		final String text = this.selectedGroup.groupDescription.getText();
		if (TextUtils.isEmpty(text))
			return;
		this.headerHolder.rootView.setVisibility(View.VISIBLE);
		this.headerHolder.position = -1;
		this.headerHolder.thumbView.setVisibility(View.GONE);
		this.headerHolder.badgeView.setVisibility(View.GONE);
		this.headerHolder.titleView.setMaxLines(2);
		this.headerHolder.titleView.setText(text);
		this.headerHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.headerHolder.titleView.setPadding(5, 0, 5, 0);
	}

	/**
	 * Adds the channel as a shortcut unless it is already owned, reloads ownedChannels, records
	 * the click and bumps sortIndex. It then rebinds the row so the badge switches to the remove
	 * state, and posts message 100 with the channel.
	 */
	private final View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final CatalogViewHolder holder = (CatalogViewHolder)v.getTag();
			final Channel channel = holder.item;
			if (CatalogActivity.this.isOwned(channel.channelId.getText()))
				return;
			ChannelShortcuts.addChannel(channel.channelId.getText());
			ownedChannels = ChannelShortcuts.load(catalog, false);
			ChannelClickStore.recordClick(channel.getWeiboUrl());
			
			channel.sortIndex++;
			bindItem(holder);
			
			YuikemallApplication.getInstance().postMessage(100, channel);
		}
	};

	/**
	 * A positive holder.position is shown as a rank prefix, so 3 gives "3. Name", while 0 or -1
	 * shows the bare name.
	 */
	void bindItem(final CatalogViewHolder holder) {
		final Channel channel = holder.item;
		if (channel == null)
			return;
		if (holder.position > 0)
			holder.titleView.setText(holder.position + ". " + channel.channelName.getText());
		else
			holder.titleView.setText(channel.channelName.getText());

		final String thumbUrl = channel.smallLogoUrl.getText();
		if (!TextUtils.isEmpty(thumbUrl) && holder.thumbView != null)
		{
			loadImageWithSize(CachePolicy.Catalog, holder.thumbView, thumbUrl, R.drawable.yk_catalog_icon_other, true);
		}
		
		holder.badgeView.setVisibility(View.VISIBLE);
		// holder.selected is true only while the shortcut group is shown; removeClickListener uses
		// it to drop the row from the list as well.
		holder.selected = (this.selectedGroup != null ? this.selectedGroup.groupName.equalsExact(AdGroup.LABEL_TEXT) : false);
		
        // The badge icon and listener follow ownership, so a rebind after add or remove flips
        // between subscribing and unsubscribing.
        if (!isOwned(channel.channelId.getText())) {
        	holder.badgeView.setImageDrawable(getDrawableById(R.drawable.ykas_catalog_subscribe_follow));
    		holder.badgeView.setOnClickListener(this.addClickListener);
        }
        else {
        	holder.badgeView.setImageDrawable(getDrawableById(R.drawable.ykas_catalog_subscribe_unfollow));
        	holder.badgeView.setOnClickListener(this.removeClickListener);
        }
		// The badge carries its holder so the shared click listeners can find the channel they act
		// on.
		holder.badgeView.setTag(holder);
	}

	/**
	 * Linear scan of the cached shortcuts using exact id comparison; it returns false while the
	 * cache is null or empty.
	 */
	final boolean isOwned(final String channelId) {
		if (ownedChannels == null || ownedChannels.size() == 0)
			return false;
		for (final Channel c : ownedChannels) {
			if (c.channelId.equalsExact(channelId))
				return true;
		}
		return false;
	}
	
	/**
	 * Removes the shortcut and reloads ownedChannels; inside the shortcut group the channel also
	 * leaves the shown list. It then refreshes the adapter and posts message 101 with the channel.
	 */
	private final View.OnClickListener removeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final CatalogViewHolder holder = (CatalogViewHolder)v.getTag();
			final Channel channel = holder.item;
			ChannelShortcuts.removeChannel(channel.channelId.getText());
			ownedChannels = ChannelShortcuts.load(catalog, false);
			if (holder.selected)
				items.remove(channel);
			itemAdapter.notifyDataSetChanged();
			YuikemallApplication.getInstance().postMessage(101, channel);
		}
	};
	
	/**
	 * The extra keys must match those read in onCreate; the caller's class name becomes
	 * callerActivity.
	 */
	public static void startCatalog(final Activity activity, final int requestCode, final String group, final String channelId) {
		final Intent intent = new Intent(activity, CatalogActivity.class);
		intent.putExtra("activity", activity.getClass().getName());
		intent.putExtra("channel_id", channelId);
		intent.putExtra("groupname", group);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.yk_enter_from_right, R.anim.yk_exit_hold);
	}
	
	@Override
	public void finish() {
		if (this.callerActivity != null) {
			final Intent intent = new Intent(this.callerActivity);
			intent.putExtra("result", 1);
		}
		// overridePendingTransition is called right after super.finish so that Android applies
		// this exit animation to the closing screen.
		super.finish();
		this.overridePendingTransition(R.anim.yk_enter_hold, R.anim.yk_exit_to_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is routed through finish so it plays the same exit animation as the on-screen back
		// controls.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
