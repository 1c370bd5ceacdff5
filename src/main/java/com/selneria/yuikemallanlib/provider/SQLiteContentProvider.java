/*
 * Base provider that gets a writable database from the subclass's helper and runs its writes in
 * transactions. applyBatch wraps every operation in one transaction and marks the current thread
 * with a ThreadLocal flag; insert, update and delete read that flag when operations call back into
 * them. bulkInsert calls insertInternal directly inside a transaction of its own. Each writing
 * entry point reassigns the shared database field.
 */
package com.selneria.yuikemallanlib.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * SQLite数据库内容提供者实现。实现了批量操作、批量插入、
 * 批量更新、删除操作时的数据库事务处理。
 */
public abstract class SQLiteContentProvider extends ContentProvider {

	// 主数据库Helper
	private SQLiteOpenHelper dbHelper;

	// 事务嵌套中需要使用的参数，如果正在执行事务，则值为true
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

	// 主数据库实例
	protected SQLiteDatabase database;

	/**
	 * 是否正在事务中
	 */
	private boolean isInTransaction() {
		// A thread that never entered applyBatch has no value stored, so null counts as false.
		return inTransaction.get() != null && inTransaction.get();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// 批量方式，统一使用同一事务
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		inTransaction.set(true);
		try {
			final ContentProviderResult[] retResults = new ContentProviderResult[operations
					.size()];
			int i = 0;
			for (ContentProviderOperation operation : operations) {
				// No yield before the first operation. From the second operation on, other threads
				// that are waiting may take the database, with up to a 5000 ms sleep after a
				// yield.
				if (i > 0 && operation.isYieldAllowed()) {
					// yield the transaction if requested by the operation
					database.yieldIfContendedSafely(5000);
				}
				// retResults and the index let an operation refer back to the results of earlier
				// ones; apply receives the old value of i before it advances.
				retResults[i] = operation.apply(this, retResults, i++);
			}
			// 事务成功
			database.setTransactionSuccessful();
			return retResults;
		} finally {
			// The flag is reset in finally even when an operation throws. If
			// setTransactionSuccessful was never reached, endTransaction rolls back every
			// operation in the batch.
			inTransaction.set(false);
			// 提交事务
			database.endTransaction();
		}
	}

	/**
	 * {@inheritDoc}
	 * 批量插入，使用原生的insert
	 */
	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		// The returned count is the array length, whatever insertInternal returns for each row; an
		// empty array commits an empty transaction and returns 0.
		final int numValues = values.length;
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (int i = 0; i < numValues; i++) {
				insertInternal(uri, values[i]);
				database.yieldIfContendedSafely();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return numValues;
	}

	/**
	 * 删除
	 */
	@Override
	public int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		int affectCount = 0;
		// Outside applyBatch the subclass writes with no explicit transaction. Inside it, a nested
		// transaction is opened, so a failure there makes the whole batch roll back.
		if (!isInTransaction()) {
			affectCount = deleteInternal(uri, selection, selectionArgs);
		} else {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				affectCount = deleteInternal(uri, selection, selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return affectCount;
	}

	protected abstract int deleteInternal(Uri uri, String selection,
			String[] selectionArgs);

	protected SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * 插入
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		Uri ret = null;
		// Same transaction rule as delete.
		if (!isInTransaction()) {
			ret = insertInternal(uri, values);
		} else {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				ret = insertInternal(uri, values);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return ret;
	}

	protected abstract Uri insertInternal(Uri uri, ContentValues values);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database is first opened by a write that calls
		// getWritableDatabase.
		dbHelper = createDbHelper(getContext());

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		int affectCount = 0;
		// Same transaction rule as delete.
		if (!isInTransaction()) {
			affectCount = updateInternal(uri, values, selection, selectionArgs);
		} else {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				affectCount = updateInternal(uri, values, selection,
						selectionArgs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return affectCount;
	}

	protected abstract int updateInternal(Uri uri, ContentValues values,
			String what, String[] selectionArgs);

	protected abstract SQLiteOpenHelper createDbHelper(Context context);
}
