package com.selneria.yuikemallanlib.browsing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The table "channel" of a channel package: the channel's texts, share texts, sort tag and
 * default query, one row per channel id.
 */
public class ChannelDao {

	private SQLiteDatabase db;

	/**
	 * Set by DbManager.open; loadChannel needs it set to an open database.
	 */
	void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Fills the channel's package fields from its row and marks it saved.
	 */
	public void loadChannel(Channel channel) {
		Cursor cursor = db.rawQuery("select title, subtitle, banner, icon, share_title, share_text, share_url, share_image, tag, source_url, weibo_text from channel where id=?",
				new String[] { channel.channelId.getText() });
		try {
			// With no row for the id every field keeps its old value, yet the channel is still
			// marked saved.
			if (cursor.moveToFirst()) {
				channel.title = text(cursor, 0);
				channel.subtitle = text(cursor, 1);
				channel.banner = text(cursor, 2);
				channel.icon = text(cursor, 3);
				channel.shareTitle = text(cursor, 4);
				channel.shareText = text(cursor, 5);
				channel.shareUrl = text(cursor, 6);
				channel.shareImage = text(cursor, 7);
				channel.tag = text(cursor, 8);
				channel.sourceUrl = text(cursor, 9);
				channel.weiboText = text(cursor, 10);
			}
			channel.setSaved(true);
		} finally {
			// Closed in finally so a failing read does not leave the cursor open.
			cursor.close();
		}
	}

	/**
	 * A null column becomes an empty string, so the fields set here are never null.
	 */
	private static String text(Cursor cursor, int index) {
		String value = cursor.getString(index);
		return value == null ? "" : value;
	}
}
