/*
 * Creates and migrates the SQLite file behind the provider. onCreate builds the four tables, and
 * onUpgrade either rebuilds them or adds the preference and offline flag columns. dropAllTables
 * throws away every row, so stored data survives an upgrade only when the old version is 3 or
 * later.
 */
package com.selneria.yuikemallanlib.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "yuikemall.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open;
	 * an old version that matches no case below gets no schema change.
	 */
	private static final int DATABASE_VERSION = 5;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS concern");
		db.execSQL("DROP TABLE IF EXISTS import_shop");
		db.execSQL("DROP TABLE IF EXISTS baby_collection");
		db.execSQL("DROP TABLE IF EXISTS baby_history");
		// Rebuilds the schema right away, so the database is usable as soon as the same upgrade
		// call returns.
		onCreate(db);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// concern and import_shop share one column layout; the baby_* tables are created with both
		// babay_ flag columns, which upgrades from version 3 or 4 add later.
		db.execSQL("create table concern(_id integer primary key,"
				+ "app_name text,shop_url text,shop_grade integer,shop_id  text,description text,entrance_name text,score text,date long);");
		db.execSQL("create table import_shop(_id integer primary key,"
				+ "app_name text,shop_url text,shop_grade integer,shop_id text,description text,entrance_name text,score text,date long);");
		db.execSQL("create table baby_collection(_id integer primary key,baby_id text,baby_url text,shop_url text,shop_name text,sub_app_name text, has_synced integer,date long,babay_ispreference integer,babay_isoffline integer);");
		db.execSQL("create table baby_history(_id integer primary key,"
				+ "baby_id text,baby_url text,shop_url text,shop_name text,sub_app_name text,date long,babay_ispreference integer,babay_isoffline integer);");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
// For example, a version 2 database is dropped and recreated empty, while a version 3 one keeps
// its rows and gains columns.
if(oldVersion < 3) {
	this.dropAllTables(db); // 3以前的版本直接重建所有表
} else {
	// Each case adds only the columns its version lacks: from 3, all four flag columns; from 4,
	// every flag column except baby_collection.babay_ispreference.
	switch(oldVersion) {
	case 3:
		db.execSQL("ALTER TABLE baby_collection add babay_ispreference integer;");
	    db.execSQL("ALTER TABLE baby_collection add babay_isoffline integer;");
	    db.execSQL("ALTER TABLE baby_history add babay_ispreference integer;");
	    db.execSQL("ALTER TABLE baby_history add babay_isoffline integer;");
	    break;
	case 4:
	    db.execSQL("ALTER TABLE baby_collection add babay_isoffline integer;");
		db.execSQL("ALTER TABLE baby_history add babay_ispreference integer;");
		db.execSQL("ALTER TABLE baby_history add babay_isoffline integer;");
		    
	}
}

	}

}
