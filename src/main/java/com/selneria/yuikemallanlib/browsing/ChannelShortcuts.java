package com.selneria.yuikemallanlib.browsing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selneria.yuikemallanlib.AppContext;

import java.util.ArrayList;

/**
 * The channel shortcuts of the home grid, kept as a list of channel ids in the preferences file
 * "ChannelShortcuts" and resolved through the channel catalogue.
 */
public class ChannelShortcuts {

	/**
	 * At most 23 ids are stored; getStoreVersion adds one for the add slot, giving 24.
	 */
	private static final int MAX_SHORTCUTS = 23;

	private static SharedPreferences prefs() {
		return AppContext.app.getSharedPreferences("ChannelShortcuts", 0);
	}

	private static synchronized ArrayList<String> loadIds() {
		ArrayList<String> ids = new ArrayList<String>();
		SharedPreferences sp = prefs();
		// Stored as a count plus one key per index; empty or missing entries are dropped, so the
		// list can be shorter than count.
		int count = sp.getInt("ChannelShortcuts_key.count", 0);
		for (int i = 0; i < count; i++) {
			String idx = sp.getString("ChannelShortcuts_key" + i + ".idx", null);
			if (!TextUtils.isEmpty(idx)) {
				ids.add(idx);
			}
		}
		return ids;
	}

	private static synchronized void saveIds(ArrayList<String> ids) {
		// Ids past the first 23 are dropped; clear() first removes the keys of a longer earlier
		// list.
		int count = Math.min(ids.size(), MAX_SHORTCUTS);
		SharedPreferences.Editor editor = prefs().edit();
		editor.clear();
		for (int i = 0; i < count; i++) {
			editor.putString("ChannelShortcuts_key" + i + ".idx", ids.get(i));
		}
		editor.putInt("ChannelShortcuts_key.count", count);
		editor.commit();
	}

	public static boolean isSet() {
		// Only the count key shows whether shortcuts were ever saved; a saved empty list still
		// counts as set.
		return prefs().contains("ChannelShortcuts_key.count");
	}

	/**
	 * Seeds the shortcuts with the "/"-separated ids of Parameter.selneria_default_channels.
	 */
	public static void initDefault() {
		ArrayList<String> ids = new ArrayList<String>();
		for (String id : TextUtils.split(Parameter.selneria_default_channels.getValue(), "/")) {
			// Blank and repeated ids are skipped, e.g. "c1/ c2/c1//" gives [c1, c2]; the
			// comparison here is case-sensitive.
			if (!TextUtils.isEmpty(id.trim()) && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		saveIds(ids);
	}

	/**
	 * The shortcut channels known to the catalogue; withAddSlot appends the fixed "add" item
	 * (sortOrder 1, no channel url).
	 */
	public static ArrayList<Channel> load(ChannelProvider source, boolean withAddSlot) {
		ArrayList<Channel> list = new ArrayList<Channel>();
		if (source != null) {
			for (String id : loadIds()) {
				Channel c = source.findChannel(id);
				// Ids missing from the catalogue or marked removed are left out here but stay
				// stored.
				if (c != null && !c.removed) {
					list.add(c);
				}
			}
		}
		if (withAddSlot) {
			// sortOrder 1 marks the add slot; save keeps only items with sortOrder 0.
			list.add(new Channel("", 1));
		}
		return list;
	}

	/**
	 * Stores the order of the given grid items; the add slot is not stored.
	 */
	public static void save(ArrayList<Channel> items) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Channel c : items) {
			if (c.sortOrder == 0) {
				ids.add(c.channelId.getText());
			}
		}
		saveIds(ids);
	}

	/**
	 * The class lock is held across load and save, so concurrent adds and removes do not lose each
	 * other's change.
	 */
	public static synchronized void addChannel(String channelId) {
		ArrayList<String> ids = loadIds();
		if (!TextUtils.isEmpty(channelId) && !containsIgnoreCase(ids, channelId)) {
			// A new channel goes first; an empty id or a case-insensitive duplicate changes
			// nothing, and at 23 ids the last one drops off.
			ids.add(0, channelId);
			saveIds(ids);
		}
	}

	public static synchronized void removeChannel(String channelId) {
		ArrayList<String> ids = loadIds();
		// Walks backwards so a removal does not skip the next index; every case-insensitive match
		// is removed.
		for (int i = ids.size() - 1; i >= 0; i--) {
			if (ids.get(i).equalsIgnoreCase(channelId)) {
				ids.remove(i);
			}
		}
		saveIds(ids);
	}

	/**
	 * The largest number of grid items; with the add slot counted when withAddSlot is set.
	 */
	public static int getStoreVersion(boolean withAddSlot) {
		return withAddSlot ? MAX_SHORTCUTS + 1 : MAX_SHORTCUTS;
	}

	private static boolean containsIgnoreCase(ArrayList<String> ids, String id) {
		for (String i : ids) {
			if (i.equalsIgnoreCase(id)) {
				return true;
			}
		}
		return false;
	}
}
