/*
 * Drives the provider for the "concern" table through the ContentResolver: an insert, an update, a
 * query and deletes, with the change notifications recorded by Robolectric's resolver shadow. The
 * second test checks how UriQueryParts splits a URI into a table, a selection and arguments, and
 * which URIs it refuses.
 */
package com.selneria.yuikemallanlib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelneriaProviderTest {

	/**
	 * Table URI; a row URI adds the numeric id as one more path segment.
	 */
	private static final Uri CONCERN = Uri.parse("content://com.selneria.yuikemallanmobile/concern");

	@Test
	public void rowsGoInAndOutThroughTheResolverWithNotifications() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final List<Uri> changes = new ArrayList<Uri>();
		resolver.registerContentObserver(CONCERN, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changes.add(uri);
			}
		});

		ContentValues values = new ContentValues();
		values.put("app_name", "shop");
		values.put("shop_grade", 3);
		Uri row = resolver.insert(CONCERN, values);
		// The first insert into a fresh table gets id 1, so the returned URI is the table URI plus
		// "/1".
		assertEquals(CONCERN.buildUpon().appendPath("1").build(), row);

		values.put("shop_grade", 5);
		// Updating through the row URI limits the change to that one row.
		assertEquals(1, resolver.update(row, values, null, null));
		Cursor cursor = resolver.query(CONCERN, new String[] {"app_name", "shop_grade"}, "app_name=?",
				new String[] {"shop"}, null);
		assertTrue(cursor.moveToFirst());
		// Column index 1 is shop_grade, in the order of the projection.
		assertEquals(5, cursor.getInt(1));
		cursor.close();

		// With notify=false the delete still removes the row but is meant to raise no
		// notification.
		Uri quiet = row.buildUpon().appendQueryParameter("notify", "false").build();
		assertEquals(1, resolver.delete(quiet, null, null));
		// The row is already gone, so a second delete matches nothing and returns 0.
		assertEquals(0, resolver.delete(row, null, null));
		ShadowContentResolver shadow = Shadows.shadowOf(resolver);
		assertEquals(2, shadow.getNotifiedUris().size());
		// The first notification carries the new row's URI, not the table URI.
		assertEquals(row, shadow.getNotifiedUris().get(0).uri);
	}

	@Test
	public void uriRulesTellTablesFromRowsAndRefuseTheRest() {
		UriQueryParts table = new UriQueryParts(CONCERN, "shop_grade>?", new String[] {"2"});
		assertEquals("concern", table.table);
		// A table URI passes the caller's selection through unchanged.
		assertEquals("shop_grade>?", table.selection);

		UriQueryParts row = new UriQueryParts(Uri.withAppendedPath(CONCERN, "12"), null, null);
		// A row URI becomes the selection "_id=12" with no arguments.
		assertEquals("_id=12", row.selection);
		assertNull(row.selectionArgs);

		// An unknown table name is refused with IllegalArgumentException.
		expectRefused(Uri.parse("content://com.selneria.yuikemallanmobile/other"));
		// So is a row URI with an extra path segment after the id.
		expectRefused(Uri.parse("content://com.selneria.yuikemallanmobile/concern/1/x"));
		try {
			// A row URI combined with a caller selection is refused with
			// UnsupportedOperationException instead.
			new UriQueryParts(Uri.withAppendedPath(CONCERN, "3"), "app_name=?", new String[] {"a"});
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	private static void expectRefused(Uri uri) {
		try {
			new UriQueryParts(uri);
			fail(uri.toString());
		} catch (IllegalArgumentException expected) {
		}
	}
}
