package com.selneria.yuikemallanlib.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Uri解析.
 */
public class UriQueryParts {
	// 表名称
	public final String table;

	// 数据库中已有的表
	private static final Set<String> TABLES = new HashSet<String>(
			Arrays.asList("concern", "import_shop", "baby_collection",
					"baby_history"));

	/**
	 * Only the four listed tables pass, so the name placed in SQL always comes from this set. Any
	 * other name throws IllegalArgumentException.
	 */
	private static String tableOf(final Uri uri) {
		String name = uri.getPathSegments().get(0);
		if (!TABLES.contains(name)) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		return name;
	}

	/**
	 * Appends the row ID to the selection clause.
	 * 
	 * @param uri
	 *            The original request URI
	 */
	public UriQueryParts(final Uri uri) {
		if (uri.getPathSegments().size() == 1) {
			// Use all data
			table = tableOf(uri);
			selection = null;
			selectionArgs = null;
		} else if (uri.getPathSegments().size() == 2) {
			// Filter using primary key
			table = tableOf(uri);
			// The last segment must be numeric, otherwise parseId throws NumberFormatException.
			// E.g. /baby_history/12 gives "_id=12".
			selection = "_id=" + ContentUris.parseId(uri);
			selectionArgs = null;
		} else {
			// Zero segments, or more than two, are rejected.
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}

	public final String selection;
	public final String[] selectionArgs;

	/**
	 * Appends the row ID to the selection clause.
	 * 
	 * @param uri
	 *            The original request URI
	 * @param selection
	 *            The original WHERE clause
	 * @param selectionArgs
	 *            The original where arguments
	 */
	public UriQueryParts(final Uri uri, final String selection,
			final String[] selectionArgs) {
		if (uri.getPathSegments().size() == 1) {

			table = tableOf(uri);
			// Table URIs keep the caller's selection and arguments exactly as given.
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		} else if (uri.getPathSegments().size() == 2) {
			// A row URI already selects by _id, so a caller's WHERE is refused rather than merged.
			if (!TextUtils.isEmpty(selection)) {
				throw new UnsupportedOperationException(
						"WHERE clause not supported: " + uri);
			}

			table = tableOf(uri);
			this.selection = "_id=" + ContentUris.parseId(uri);
			this.selectionArgs = null;
		} else {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}
}
