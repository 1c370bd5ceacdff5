/*
 * Opens the app's product.db once, when the class is first loaded, and exposes it through three
 * table helpers. Favorites and browsed products both use ProductDao, and clicks use
 * BrowseHistoryTable. Each helper's createTable runs during that load, so the first use of any
 * static field triggers the whole setup.
 */
package com.selneria.yuikemallanlib.browsing;

import android.database.sqlite.SQLiteDatabase;

import com.selneria.yuikemallanlib.AppContext;

import java.io.File;

public class ProductDatabase {
	
	public static final String databasePath;
	public static final SQLiteDatabase database;
	
	public static final ProductDao favoriteTable;
	
	public static final ProductDao browseTable;
	
	public static final BrowseHistoryTable clickTable;
	
	public static boolean isReady(){
		return true;
	}
	
	/**
	 * Returns true when the database ends up closed or was never set; any exception is swallowed
	 * and reported as false.
	 */
	public static boolean closeDatabase(){
		try{
			if(database != null && database.isOpen()){
				database.close();
			}
			if(database == null || !database.isOpen()){
				return true;
			}
		}catch(Exception e){
		}
		return false;
	}
    
    static {
    	
    	final File file = AppContext.app.getDatabasePath("product.db");
    	final File dir = file.getParentFile();
    	// Creates the databases directory first, because openOrCreateDatabase needs the parent
    	// directory to exist.
    	dir.mkdirs();
    	
    	databasePath = file.getAbsolutePath();
    	
    	database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
    	
    	favoriteTable = new ProductDao(database, "productfavorite");
    	favoriteTable.createTable();
    	
    	browseTable = new ProductDao(database, "productbrowsered");
    	browseTable.createTable();
    	
    	clickTable = new BrowseHistoryTable(database, "productclicks");
    	clickTable.createTable();
    	
    }
	

}
