/*
 * Shows which friends have recently viewed channels, or recommended channels when there is nothing
 * to show, and offers sharing or invite messages. onCreate sets up the header and hides the
 * empty-state views, then defers the loading popup and the friend load until the root view runs
 * the posted task. loadFriends and refreshFriends replace any running background task before
 * starting a new one. buildFriendView and fillChannels build rows whose clickable views carry a
 * type tag, and the single onClick routes on that tag. friendsByName, friendList and recentFriends
 * hold the shared data the rows are built from.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.BrowseRecord;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.browsing.WeiboFriendsUpdater;
import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkLinearLayout;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.share.ShareActivity;
import com.selneria.yuikemallanlib.share.UserInfo;
import com.selneria.yuikemallanlib.util.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class FriendsActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yk_friends_activity);
        backButton = (ImageView)this.findViewById(R.id.header_back);
        final TextView titleView = (TextView)this.findViewById(R.id.header_title);
        inviteButton = (YkImageView)this.findViewById(R.id.header_refresh);
        backButton.setImageResource(R.drawable.ykas_xheadctrl_btn_back);
        titleView.setText(R.string.friends_title);
        inviteButton.setImageResource_updateRadio(R.drawable.ykas_xheadctrl_btn_invite, "92:96");
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        shareButton = (ImageView)this.findViewById(R.id.friends_share);
        shareButton.setOnClickListener(this);
        this.emptyView = this.findViewById(R.id.friends_empty);
        this.recommendView = this.findViewById(R.id.friend_recommend_show);
        this.emptyLayout = (YkLinearLayout)this.findViewById(R.id.friends_empty_layout);
        this.emptyView.setVisibility(View.GONE);
        this.recommendView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
		// The popup and the load are posted to the root view's queue so they run after onCreate
		// has set the layout.
		this.findViewById(R.id.rootlayout).post(new Runnable() {
			@Override
			public void run() {
				loadingPopup = new YkLoadingPopupW(FriendsActivity.this, findViewById(R.id.friends_root), false);
				loadingPopup.showWithMessage(R.string.friends_load_friends_list);
				loadFriends();
			}
		});
	}

	private FriendsLoadTask loadFriendsTask = null;
	YkLoadingPopupW loadingPopup = null;
	ArrayList<UserInfo> friendList = null;
	final ArrayList<UserInfo> selectedFriends = new ArrayList<UserInfo>();
	final ArrayList<BrowseRecord> recentFriends = new ArrayList<BrowseRecord>();
	/**
	 * buildFriendView looks up each browse record's weiboId here, so this map must hold the friend
	 * before that row is built.
	 */
	final HashMap<String, UserInfo> friendsByName = new HashMap<String, UserInfo>();
	
	/**
	 * Any earlier load task is cancelled before a new one starts, so only one friend load runs at
	 * a time.
	 */
	final void loadFriends() {
		if(loadFriendsTask != null){
			loadFriendsTask.cancel(true);
			loadFriendsTask = null;
		}
		loadFriendsTask = new FriendsLoadTask(this);
		loadFriendsTask.execute();
	}

	/**
	 * With friends loaded it restarts the recommendation task. With no friends and no recent
	 * records it shows the empty state and the default channels, then dismisses the popup. With no
	 * friends but some recent records it does nothing.
	 */
	final void refreshFriends() {
		if (friendList != null && friendList.size() > 0) {
			if (loadRecommendTask != null) {
				loadRecommendTask.cancel(true);
				loadRecommendTask = null;
			}
			this.loadRecommendTask = new FriendsAddTask(this);
			this.loadRecommendTask.execute();
		}
		else if (recentFriends.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			recommendView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			this.showRecommended(R.string.friends_selneria_tip);
			if (loadingPopup != null)
				loadingPopup.dismissLoading();
		}
	}
	
	public View buildFriendView(final BrowseRecord browse) {
		final View view = inflater.inflate(R.layout.yk_friends_frienditem, null);
		final FriendsRowHolder holder = new FriendsRowHolder(this);
		holder.iconView = (ImageView)view.findViewById(R.id.friends_cell_icon);
		holder.checkView = (ImageView)view.findViewById(R.id.friends_cell_add);
		holder.nameView = (TextView)view.findViewById(R.id.friends_cell_name);
		holder.subtitleView = (TextView)view.findViewById(R.id.friends_cell_catagory);
		holder.rowLayout = (LinearLayout)view.findViewById(R.id.friends_row_layout);
		view.setTag(holder);
		final UserInfo friend = this.friendsByName.get(browse.weiboId);
		super.loadImageWithSize(CachePolicy.Friends, holder.iconView, friend.avatarLarge, R.drawable.yk_catalog_icon_other, true);
		holder.nameView.setText(friend.atNameScreen);
        // The elapsed-time text falls back to the raw time string when the record's date cannot be
        // parsed.
        try {
			holder.subtitleView.setText(DateUtil.formatElapsed(browse.getDate()) + " 看过");
		} catch (ParseException e) {
			holder.subtitleView.setText(browse.time + " 看过");
		}
		holder.checkView.setTag(friend);
		holder.checkView.setOnClickListener(this);
		// Type 1 marks this view as a friend row for onClick, and its plain tag holds the
		// UserInfo.
		holder.checkView.setTag(R.string.yk_imageview_friend_typekey, Integer.valueOf(1));
		// The ";"-separated ids are resolved in order, skipping unknown ones, and the loop stops
		// once four channels are found. For example, "a;x;b;c;d;e" with x unknown gives a, b, c,
		// d.
		String[] iPhone6ChannelIds = browse.channelIds.split(";");
		final ArrayList<Channel> iPhone6Channels = new ArrayList<Channel>();
		for (int i = 0; i < iPhone6ChannelIds.length; ++i) {
			final String channelId = iPhone6ChannelIds[i];
			final Channel channel = SourceManager.INSTANCE.getSource().findChannel(channelId);
			if (channel != null)
				iPhone6Channels.add(channel);
			if (iPhone6Channels.size() >= 4)
				break;
		}
		this.fillChannels(holder.rowLayout, iPhone6Channels);
		return view;
	}
	
	/**
	 * Recommended channels come from the "/"-separated default channel parameter; the label is set
	 * even when no channels resolve.
	 */
	private void showRecommended(final int labelId) {
		final String channelNames[] = TextUtils.split(Parameter.selneria_default_channels.getValue(), "/");
		final ArrayList<Channel> channels = this.channelsFromNames(channelNames);
		if (channels != null)
			this.fillChannels((LinearLayout)recommendView.findViewById(R.id.friend_recommend_layout), channels);
		((TextView)recommendView.findViewById(R.id.friends_recommend_label)).setText(labelId);
	}
	
	/**
	 * Returns null when there are no ids or no source, and otherwise skips empty ids and channels
	 * that are unknown or flagged as removed.
	 */
	private ArrayList<Channel> channelsFromNames(final String[] channelIds) {
		final ChannelProvider catalog = SourceManager.INSTANCE.getSource();
		if (channelIds == null || channelIds.length == 0 || catalog == null)
			return null;
		final ArrayList<Channel> list = new ArrayList<Channel>();
		for (String s : channelIds) {
			if (TextUtils.isEmpty(s))
				continue;
			final Channel c = SourceManager.INSTANCE.getSource().findChannel(s);
			if (c == null || c.removed)
				continue;
			list.add(c);
		}
		return list;
	}
	
	/**
	 * Replaces the layout's children with one full-width, wrap-height row per channel; each arrow
	 * is tagged type 2 with its channel for onClick.
	 */
	private void fillChannels(final LinearLayout layout, final ArrayList<Channel> channels) {
		layout.removeAllViews();
		FriendsViewHolder holder = null;
		for (int i = 0; i < channels.size(); ++i) {
			final Channel item = channels.get(i);
			final View itemView = this.inflater.inflate(R.layout.yk_friends_channelitem, null);
			layout.addView(itemView, new LinearLayout.LayoutParams(-1, -2));
			holder = new FriendsViewHolder(this);
			holder.iconView = (ImageView)itemView.findViewById(R.id.item_thumbnail);
			holder.nameView = (TextView)itemView.findViewById(R.id.item_title);
			holder.arrowView = (ImageView)itemView.findViewById(R.id.friends_arrow);
			holder.checkView = (ImageView)itemView.findViewById(R.id.slineImageView);
			loadImageWithSize(CachePolicy.Catalog, holder.iconView, item.smallLogoUrl.toString(), R.drawable.yk_catalog_icon_other, true);
			holder.nameView.setText(item.channelName.toString());
			holder.arrowView.setTag(item);
			holder.arrowView.setOnClickListener(this);
			holder.arrowView.setTag(R.string.yk_imageview_friend_typekey, Integer.valueOf(2));
		}
		// Only the last row's check view is hidden; with an empty list no row exists and nothing
		// is hidden.
		if (holder != null)
			holder.checkView.setVisibility(View.INVISIBLE);
	}
	
	
	private ImageView backButton, shareButton;
	private YkImageView inviteButton;
	View recommendView;
	YkLinearLayout emptyLayout;
	View emptyView;
	
	@Override
	public void onClick(final View v) {
		if (v == backButton)
			this.finish();
		else if (v == inviteButton || v == shareButton) {
			// The invite text gets " @name" for each selected friend and is trimmed, so with no
			// selection it is the bare parameter text.
			final StringBuilder builder = new StringBuilder(Parameter.sina_weibo_friends_invite.getValue());
			for (UserInfo friend : this.selectedFriends) {
				builder.append(" @" + friend.atName);
			}
			ShareActivity.startShare(this, builder.toString().trim(), this.getString(R.string.friends_share_title));
		}
		else {
			// the tag stored under this key tells a friend row (1) from a channel row (2)
			final int type = (Integer)v.getTag(R.string.yk_imageview_friend_typekey);
			// Type 1 shares a greeting that mentions that friend, and type 2 opens the tagged
			// channel's product waterfall.
			if (type == 1) {
				final UserInfo friend = (UserInfo)v.getTag();
				final String formatString = "%s @%s";
				ShareActivity.startShare(this, String.format(formatString, Parameter.sina_weibo_friends_hi.getValue(), friend.atName), this.getString(R.string.friends_share_title));
			}
			if (type == 2) {
				final Channel channel = (Channel)v.getTag();
				final View thumbImage = this.findViewById(R.id.rootlayout);
				WaterfallLauncher.launchProduct(this, thumbImage, channel.channelId.getText(), false);
			}
		}
	}

	private FriendsAddTask loadRecommendTask = null;

	static void showMessage(FriendsActivity activity, int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the screen is destroyed, a friends update is started through WeiboFriendsUpdater.
		WeiboFriendsUpdater.startUpdate(true);
	}

}
