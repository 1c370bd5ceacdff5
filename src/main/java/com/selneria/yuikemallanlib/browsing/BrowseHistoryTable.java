/*
 * Holds a SQLite handle and a table name, and creates a five-column history table on demand.
 * createTable first looks the name up in sqlite_master and runs CREATE TABLE only when that lookup
 * returns no row, so calling it again on an existing table changes nothing.
 */
package com.selneria.yuikemallanlib.browsing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 浏览历史表定义
 */
public class BrowseHistoryTable  {

    public SQLiteDatabase db;
    public final String tableName;

    public BrowseHistoryTable(SQLiteDatabase db, String tableName){
        this.db = db;
        this.tableName = tableName;
    }

    /**
     * 创建数据表结构
     */
    public void createTable() {
        // The cursor is declared outside the try so that the finally block can close it whether
        // the lookup or the create throws.
        Cursor cursor = null;
        try {
            String sql = "SELECT *  FROM sqlite_master where type='table' and name='"
                    + this.tableName + "' ";
            cursor = db.rawQuery(sql, null);

            if (null == cursor || cursor.getCount() <= 0) {
                sql = "CREATE TABLE   " + this.tableName + "(";
                sql += "guid varchar(64) PRIMARY KEY,";	//GUID
                sql += "urlshort varchar(1024),";			//SHORT URL
                sql += "clicks varchar(32),";			//click counts
                sql += "islike varchar(8),";
                sql += "modifydate varchar(32))";// 修改日期
                db.execSQL(sql);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
    
    
}
