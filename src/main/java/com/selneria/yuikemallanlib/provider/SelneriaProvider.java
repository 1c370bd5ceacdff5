/*
 * Maps each Uri to one of the four tables through UriQueryParts and runs the SQL on the
 * DatabaseHelper database. A one-segment Uri addresses a whole table and keeps the caller's
 * selection, while a two-segment Uri addresses one row by _id. Writes that change at least one row
 * notify observers of the Uri, and query registers the Uri on its cursor so those notifications
 * reach it.
 */
package com.selneria.yuikemallanlib.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 内容提供者，按Uri解析出的表进行增删改查，
 * 数据变化时通知对应的Uri（Uri参数notify不为true时不通知）。
 */
public class SelneriaProvider extends SQLiteContentProvider {
	
	/**
	 * Notifies when the notify query parameter is absent or exactly "true"; for example,
	 * "?notify=false" suppresses it, and so does any other value such as "TRUE".
	 */
	private void notifyUriChanged(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
	
	@Override
	protected int deleteInternal(Uri uri, String where, String[] whereArgs) {
		UriQueryParts queryParts = new UriQueryParts(uri, where, whereArgs);
		SQLiteDatabase db = getDbHelper().getWritableDatabase();

		int affectCount = db.delete(queryParts.table, queryParts.selection,
				queryParts.selectionArgs);
		// A delete that matches no rows sends no change notification.
		if (affectCount > 0) {
			notifyUriChanged(uri);
		}
		return affectCount;
	}

	@Override
	protected SQLiteOpenHelper createDbHelper(Context context) {
		// Uses the provider's own context; the context parameter is not used.
		return new DatabaseHelper(getContext());
	}

	@Override
	public String getType(Uri uri) {
		UriQueryParts queryParts = new UriQueryParts(uri, null, null);
		// A two-segment Uri yields an "_id=N" selection and so the item type, while a one-segment
		// Uri has a null selection and gets the dir type.
		if (TextUtils.isEmpty(queryParts.selection)) {
			return "com.selneria.yuikemallanmobile.dir/" + queryParts.table;
		} else {
			return "com.selneria.yuikemallanmobile.item/" + queryParts.table;
		}
	}

	/**
	 * 内部插入
	 */
	@Override
	protected Uri insertInternal(Uri uri, ContentValues values) {
		Uri ret = null;
		UriQueryParts queryParts = new UriQueryParts(uri);
		long id = getDbHelper().getWritableDatabase().insert(queryParts.table,
				null, values);
		// SQLiteDatabase.insert returns -1 on failure, which leaves ret null. For example, a row
		// inserted into concern with id 7 returns the request Uri with /7 appended, and that row
		// Uri is the one notified.
		if (id > 0) {
			ret = ContentUris.withAppendedId(uri, id);
			if (ret != null) {
				notifyUriChanged(ret);
			}
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		final UriQueryParts queryParts = new UriQueryParts(uri, selection,
				selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(queryParts.table);

		final SQLiteDatabase db = getDbHelper().getWritableDatabase();
		final Cursor cursor = qb.query(db, projection, queryParts.selection,
				queryParts.selectionArgs, null, null, sortOrder);
		// The cursor watches this Uri and its descendants, so a notification for an inserted row
		// such as .../concern/7 also reaches a cursor opened on .../concern.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	protected int updateInternal(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		UriQueryParts queryParts = new UriQueryParts(uri, where, whereArgs);
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		int count = db.update(queryParts.table, values, queryParts.selection,
				queryParts.selectionArgs);
		// An update that changes no rows sends no change notification.
		if (count > 0) {
			notifyUriChanged(uri);
		}
		return count;
	}
}
