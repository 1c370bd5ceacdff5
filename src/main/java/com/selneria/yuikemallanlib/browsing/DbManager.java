package com.selneria.yuikemallanlib.browsing;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

/**
 * An unpacked channel package: a SQLite database holding the channel's products (table
 * "products", read through cacheTable) and its details (table "channel", read through
 * channelDao). start() keeps it open while a screen browses the channel, stop() closes it;
 * lock()/unlock() open it for one read when it is not running.
 */
public class DbManager {

	private final String path;

	private SQLiteDatabase database = null;

	public final ProductDao cacheTable = new ProductDao(null);

	public final ChannelDao channelDao = new ChannelDao();

	/**
	 * Orders one-off reads through lock()/unlock() with start() and stop().
	 */
	private final ReentrantLock lock = new ReentrantLock();

	private boolean running = false;

	public DbManager(String path) {
		this.path = path;
	}

	public synchronized boolean isOpen() {
		return database != null && database.isOpen();
	}

	public synchronized void open() {
		// Read-only; throws if the file at path cannot be opened.
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		cacheTable.setDatabase(database);
		channelDao.setDatabase(database);
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public boolean isReady() {
		return isOpen();
	}

	/**
	 * On return the lock is held and the database open; if open() throws, the lock is released
	 * before the exception leaves.
	 */
	public void lock() {
		lock.lock();
		boolean ready = false;
		try {
			if (!isOpen()) {
				open();
			}
			ready = true;
		} finally {
			if (!ready) {
				lock.unlock();
			}
		}
	}

	public void unlock() {
		try {
			// A running channel stays open after the read; otherwise the database is closed again.
			if (!running) {
				close();
			}
		} finally {
			lock.unlock();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		lock.lock();
		try {
			// Set under the lock, so a reader's unlock() sees it and leaves the database open.
			running = true;
			if (!isOpen()) {
				open();
			}
		} finally {
			lock.unlock();
		}
	}

	public void stop() {
		lock.lock();
		try {
			running = false;
			close();
		} finally {
			lock.unlock();
		}
	}
}
