/*
 * Stores Product objects in one SQLite table, named at construction and "products" by default, and
 * reads them back. Writes flatten a Product into ContentValues, turning dates into "yyyy-MM-dd
 * HH:mm:ss" text and numbers into strings. Reads build a map from column name to cursor index and
 * pass it with the cursor to the Product constructor. queryProducts splits a range into pages of
 * at most 30 rows and runs one queryPage per page, and queryPage assembles the select, where,
 * order and limit text.
 */
package com.selneria.yuikemallanlib.browsing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selneria.yuikemallanlib.util.KeywordUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDao {
	
	/**
	 * Not final so that setDatabase can swap the connection; tableName stays fixed for the
	 * object's lifetime.
	 */
	private SQLiteDatabase db;
	public final String tableName;
	
	public ProductDao(SQLiteDatabase db) {
		this.db = db;
		this.tableName = "products";
	}
	
	public ProductDao(SQLiteDatabase db, String tableName){
		this.db = db;
		this.tableName = tableName;
	}

	/**
	 * 重置数据库
	 */
	public void setDatabase(SQLiteDatabase db) {
		// Later calls use the new handle. The table is not created on it here, so call createTable
		// if it may be missing.
		this.db = db;
	}
	/**
	 * 创建数据表结构
	 */
	public void createTable() {
		Cursor cursor = null;
		try {
            // sqlite_master lists the schema's objects, so a result with zero rows means the table
            // does not exist yet.
            String sql = "SELECT * FROM sqlite_master where type='table' and name='" + this.tableName + "' ";
            cursor = db.rawQuery(sql, null);
            
			if (null == cursor || cursor.getCount() <= 0) {
				sql = "CREATE TABLE   " + tableName + "(";				
				// An INTEGER PRIMARY KEY aliases SQLite's rowid, so nid is filled in automatically
				// on insert. guid has no unique constraint; ProductBusiness.saveProduct checks
				// exists before inserting.
				sql += "nid INTEGER PRIMARY KEY,";

				sql += "guid varchar(64),";
				sql += "vid varchar(16),"; //sellerid
				sql += "vname varchar(16)," ; //sellername 卖家名称
				sql += "id varchar(64)," ;        //id
				sql += "name varchar(64),";      //name
				sql += "from_channelid varchar(32),";         //channel_id --- from
				sql += "topic varchar(144),"; //topic
				sql += "price varchar(32),"; //price
				sql += "money_symbol varchar(2)," ; //￥
				sql += "url varchar(1024)," ;        //url
				sql += "cps_url varchar(1024)," ;      //cps_url
				sql += "status varchar(2),";
				sql += "description varchar(256),";	//简介
				sql += "tx_weibo_id varchar(128),";  //tx wb id
				sql += "sina_weibo_id varchar(128)," ;//sina wb id

				// Dates are stored as text. deleteOlderThan depends on modifydate holding a format
				// that julianday can parse, and the insert and update formatter writes such a
				// format.
				sql += "createdate varchar(32),";
				sql += "modifydate varchar(32),";
				sql += "tags varchar(256),";
				sql += "types varchar(256)," ;
				sql += "activities varchar(256),";
				sql += "categories varchar(256)," ;
				sql += "list_time varchar(32)," ; //上架时间
				sql += "volume varchar(64)," ; //销量volume
				sql += "pr_value varchar(16)," ; //prvalue
				sql += "videos text,";
				sql += "images text,";
				sql += "taobao_attributes text,";
				sql += "comments text);";
				
				db.execSQL(sql);
			}
		} finally{
			if (null != cursor)
				cursor.close();
		}
	}

    /**
     * 统计指定的全球唯一标识（GUID）是否已存在的语句（型参：String）
     * 
     * @param guid 指定的全球唯一标识
     */
	public int countByGuid(String guid) throws Exception {
		Cursor cursor = null;
		try {
			String sql = "SELECT count(*) FROM " + tableName + " where guid=?";
			// String.valueOf turns a null guid into the text "null", so a null argument is bound
			// as that string instead of as a null bind argument.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(guid) });
			if (null == cursor){
				return 0;
			}
			// count(*) always returns exactly one row, so moveToFirst lands on it and column 0
			// holds the number of matches.
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally{
			if (null != cursor)
				cursor.close();
		}
	}

	 /**
     * 将商品按列对应写入到数据库里
     */
	public boolean insertProduct(Product product) throws Exception {
        // A new formatter is created on each call; SimpleDateFormat is not thread-safe, so a
        // shared instance would need locking.
        SimpleDateFormat dateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        ContentValues cv = new ContentValues();
        cv.put("vid", product.vid);
        cv.put("vname", product.vendorName);
        cv.put("id", product.productId);
        cv.put("guid", product.guid);
        cv.put("name", product.name);
        cv.put("url", product.getUrl());
        cv.put("cps_url", product.getCpsUrl());
        cv.put("topic", product.topic);
        cv.put("from_channelid", product.fromChannelId);
        cv.put("sina_weibo_id", product.sinaWeiboId);
        cv.put("tx_weibo_id", product.txWeiboId);
        cv.put("description", product.description);
        cv.put("money_symbol", product.moneySymbol);
        cv.put("price", product.priceText);
        // Concatenating with "" stores status, volume and prValue as text in their varchar
        // columns; for example, a status of 1 is stored as "1".
        cv.put("status", product.status + "");

        cv.put("tags", product.tagsText);
        cv.put("activities", product.activitiesText);
        cv.put("categories", product.categoriesText);
        cv.put("types", product.typesText);

        // Missing dates are stored as empty strings rather than NULL; for example, a null listTime
        // puts "" in list_time.
        String creatdate = "";
        String modifydatedate = "";
        String listtime = "";
        
        if (product.createDate != null)
            creatdate = dateformat.format(product.createDate);

        if (product.modifyDate != null)
            modifydatedate = dateformat.format(product.modifyDate);
        
        if (product.listTime != null)
        	listtime = dateformat.format(product.listTime);
        
        cv.put("createdate", creatdate);
        cv.put("modifydate", modifydatedate);
        cv.put("list_time", listtime);
        cv.put("volume", product.volume + "");
        cv.put("pr_value", product.prValue + "");

        cv.put("videos", product.videosJson);
        cv.put("images", product.imagesJson);
        cv.put("taobao_attributes", product.taobaoAttributesJson);
        cv.put("comments", product.commentsJson);        
        // insert returns the new rowid, or -1 on error, so a positive result means one row was
        // written.
        boolean flag = db.insert(tableName, null, cv) > 0;
        return flag;
    }


    /**
     * 更新商品资料
     */
	public boolean updateProduct(Product product) {
    	// Writes the same column set as insertProduct, guid included, to every row whose guid
    	// equals product.guid; nid is not changed.
    	SimpleDateFormat dateformat = new SimpleDateFormat(
    	"yyyy-MM-dd HH:mm:ss");
		ContentValues cv = new ContentValues();
		cv.put("vid", product.vid);
		cv.put("vname", product.vendorName);
		cv.put("id", product.productId);
		cv.put("guid", product.guid);
		cv.put("name", product.name);
		cv.put("url", product.getUrl());
		cv.put("cps_url", product.getCpsUrl());
		cv.put("topic", product.topic);
		cv.put("from_channelid", product.fromChannelId);
		cv.put("sina_weibo_id", product.sinaWeiboId);
		cv.put("tx_weibo_id", product.txWeiboId);
		cv.put("description", product.description);
		cv.put("money_symbol", product.moneySymbol);
		cv.put("price", product.priceText);
		cv.put("status", product.status + "");		 
	    cv.put("tags", product.tagsText);
		cv.put("activities", product.activitiesText);
		cv.put("categories", product.categoriesText);
		cv.put("types", product.typesText);
		String creatdate = "";
		String modifydatedate = "";
		String listtime = "";
		if (product.createDate != null)
			creatdate = dateformat.format(product.createDate);
		if (product.modifyDate != null)
			modifydatedate = dateformat.format(product.modifyDate);	
		if (product.listTime != null)
			listtime = dateformat.format(product.listTime);
		cv.put("createdate", creatdate);
		cv.put("modifydate", modifydatedate);
		cv.put("list_time", listtime);
		cv.put("volume", product.volume + "");
		cv.put("pr_value", product.prValue + "");		
		cv.put("videos", product.videosJson);
		cv.put("images", product.imagesJson);
		cv.put("taobao_attributes", product.taobaoAttributesJson);
		cv.put("comments", product.commentsJson);
	   
		// update returns the number of affected rows, so false can simply mean that no row had
		// this guid.
		boolean flag = db.update(tableName, cv, "guid=?", new String[] { String.valueOf(product.guid) }) > 0;
		return flag;
	}

    
	 /**
     * 从数据库中删除指定的GUID的商品
     * 
     * @return 失败，或无数据可删除则返回false
     */
	public boolean deleteByGuid(String guid) throws Exception {
		String where = "guid=?";
		// Every row carrying this guid is removed in one call; the result is true when at least
		// one row went.
		return db.delete(tableName, where, new String[] { String.valueOf(guid) }) > 0;
	}
	
	public boolean deleteOlderThan(int daysAgo){
		boolean success = false;
		// The julianday difference is in fractional days. With daysAgo 7, a row modified 7.5 days
		// ago is deleted and one modified 6.9 days ago stays. An empty modifydate makes julianday
		// return NULL, so that row never matches. 'localtime' moves now into local time to match
		// the formatter's default zone.
		String where = " julianday('now', 'localtime')-julianday(modifydate)>=" + daysAgo;
		success = db.delete(tableName, where, null) > 0;
		return success;
	}

    /**
     * 查找指定GUID所标识的商品
     * 
     * @param guid 商品的全球唯一标识
     */
    public Product findByGuid(String guid) throws Exception {
        Cursor cursor = null;
        Product product = null;
        try {
            // The order of this select list must match the indexes registered in columnIndexMap
            // below; adding or moving a column needs the same change in both places.
            String sql = "select ";
            sql += "guid,";
            sql += "vid,";
            sql += "vname,";
            sql += "id,";
            sql += "name,";
            sql += "url,";
            sql += "cps_url,";
            sql += "topic,";
            sql += "from_channelid ,";
            sql += "sina_weibo_id,";
            sql += "tx_weibo_id,";
            sql += "description,";
            sql += "money_symbol,";
            sql += "price,";
            sql += "status,";
            sql += "createdate,";
            sql += "modifydate,";
            sql += "tags,";
            sql += "types ,";
            sql += "activities ,";
            sql += "categories ,";
            sql += "volume ,";
            sql += "pr_value ,";
            sql += "list_time,";
            sql += "videos,";
            sql += "images,";
            sql += "taobao_attributes,";
            sql += "comments";

            sql += "  from  " + tableName;
            String whereClause = " where guid=?";

            sql += whereClause;

            cursor = db.rawQuery(sql, new String[] { String.valueOf(guid) });
            // When no row has the guid, the method returns null.
            if (cursor == null)
                return product;
            if (!cursor.moveToFirst())
                return product;

            // Indexes follow positions in the select list: guid 0, vid 1, and so on up to comments
            // 27. nid is not selected.
            HashMap<String, Integer> columnIndexMap = new HashMap<String, Integer>();

            int col = 0;

            columnIndexMap.put("guid", col++);
            columnIndexMap.put("vid", col++);
            columnIndexMap.put("vname", col++);
            columnIndexMap.put("id", col++);
            columnIndexMap.put("name", col++);
            columnIndexMap.put("url", col++);
            columnIndexMap.put("cps_url", col++);
            columnIndexMap.put("topic", col++);
            columnIndexMap.put("from_channelid", col++);
            columnIndexMap.put("sina_weibo_id", col++);
            columnIndexMap.put("tx_weibo_id", col++);
            columnIndexMap.put("description", col++);
            columnIndexMap.put("money_symbol", col++);
            columnIndexMap.put("price", col++);
            columnIndexMap.put("status", col++);
            columnIndexMap.put("createdate", col++);
            columnIndexMap.put("modifydate", col++);
            columnIndexMap.put("tags", col++);
            columnIndexMap.put("types", col++);
            columnIndexMap.put("activities", col++);
            columnIndexMap.put("categories", col++);
            columnIndexMap.put("volume", col++);
            columnIndexMap.put("pr_value", col++);
            columnIndexMap.put("list_time", col++);
            
            columnIndexMap.put("videos", col++);
            columnIndexMap.put("images", col++);
            columnIndexMap.put("taobao_attributes", col++);
            columnIndexMap.put("comments", col++);

            // Only the first matching row becomes a Product, even when the guid appears more than
            // once.
            product = toProduct(cursor, columnIndexMap);
            return product;
        } finally {
            if (null != cursor)
                cursor.close();
        }

    }
    
    
    /**
     * Passes the cursor, positioned on the row to convert, together with the index map to the
     * Product constructor.
     */
    private Product toProduct(Cursor cursor , HashMap<String, Integer> columnIndexMap){
    	if (null == cursor)
    		return null;
    	
    	Product product = new Product(cursor,columnIndexMap);
    	
    	return product;
    }
    
    /**
     * Steps through rows from position 0 until moveToPosition fails past the end. A null cursor
     * gives null, while an empty cursor gives an empty list.
     */
    private List<Product> toProducts(Cursor cursor , HashMap<String, Integer> columnIndexMap){
    	List<Product> products = new ArrayList<Product>();
    	
    	if (null == cursor)
    		products = null;
    	else{
    		int position =0;
    		while (cursor.moveToPosition(position++)) {
    			Product product = toProduct(cursor, columnIndexMap);
    			if (null != product)
    				products.add(product);
    		}
    	}
    	
    	return products;
    }
    
    /**
     * 构建查询条件
     */
    private String buildWhereClause(String keywords, String types, String activities, String categories) {
    	// The normalized keyword is lower-cased and its single quotes are doubled so it can sit
    	// inside a SQL string literal; for example, a normalized O'Neil is written as o''neil.
    	String _keyword = KeywordUtils.normalize(keywords);
    	String whereClause = "";
    	if (!TextUtils.isEmpty(_keyword)) {
    		_keyword = _keyword.toLowerCase().replace("'", "''");
    		// The three keyword conditions are joined by OR and grouped in parentheses.
    		whereClause = " where ( lower(topic) like '%"+_keyword+"%'";
    		whereClause += " or lower(tags) like '%"+_keyword+"%'";
    		whereClause += " or lower(description) like '%"+_keyword+"%')";
    	}
    	
    	if (!TextUtils.isEmpty(types)) {
    		if (TextUtils.isEmpty(whereClause)) {
    			whereClause = " where ";
    		} else {
    			whereClause += " and ";
    		}
    		// Each further condition is joined to an existing clause with AND.
    		whereClause += " lower(types) like '%"+types.toLowerCase().replace("'", "''")+"%'";
    	}
    	
    	if (!TextUtils.isEmpty(activities)) {
    		if (TextUtils.isEmpty(whereClause)) {
    			whereClause = " where ";
    		} else {
    			whereClause += " and ";
    		}
    		whereClause += " lower(activities) like '%"+activities.toLowerCase().replace("'", "''")+"%'";
    	}
    	
    	if (!TextUtils.isEmpty(categories)) {
    		if (TextUtils.isEmpty(whereClause)) {
    			whereClause = " where ";
    		} else {
    			whereClause += " and ";
    		}
    		whereClause += " lower(categories) like '%"+categories.toLowerCase().replace("'", "''")+"%'";
    	}
    	
    	// Example: keyword "red" and activities "sale", with the other filters empty, give " where
    	// ( lower(topic) like '%red%' or lower(tags) like '%red%' or lower(description) like
    	// '%red%') and  lower(activities) like '%sale%'". With every filter empty the clause is ""
    	// and nothing is filtered.
    	return whereClause;
    }
    
    private List<Product> queryPage(String keywords, String types, String activities, String categories, String orderByClause, int from, int to, int loadType){
		Cursor cursor = null;
		try {
			String sql = "select ";
			// loadType chooses the columns. 3 loads guid only. 2 adds price, money_symbol and
			// images. 1 loads seven columns, adding name, url and the attributes text. The index
			// maps below must list the same columns in the same order.
			if(loadType == 3){
				sql += "guid";
			}
			else if(loadType == 2){
				sql += "guid,";
				sql += "price,";
				sql += "money_symbol,";
				sql += "images";
			}
			else if(loadType == 1){
				sql += "guid,";
				sql += "name,";
				sql += "url,";
				sql += "price,";
				sql += "money_symbol,";
				sql += "images,";
				sql += "taobao_attributes";
			}
			
			sql += " from "+ this.tableName;
			
			String whereClause = buildWhereClause(keywords, types, activities, categories);
			
			sql += whereClause;
			
			// orderByClause is appended as raw SQL, for example "modifydate desc".
			if (!TextUtils.isEmpty(orderByClause)) {
				sql += " order by " + orderByClause;
			}
			
			// The range is half-open. from 30 and to 60 give "limit 30 offset 30", which covers
			// rows 31 through 60. A to of 0 or less, or a negative from, drops the limit, and
			// every matching row is returned.
			if (to > 0 && from >= 0) {
				sql += " limit " + (to - from) + " offset " + from;
			}
			
			HashMap<String, Integer> columnIndexMap = new HashMap<String, Integer>();
				
			if (3 == loadType) {
				columnIndexMap.put("guid", 0);
			}
			
			else if (2 == loadType) {
				columnIndexMap.put("guid", 0);
				columnIndexMap.put("price", 1);
				columnIndexMap.put("money_symbol", 2);
				columnIndexMap.put("images", 3);
			}
			
			else if (1 == loadType) {
				columnIndexMap.put("guid", 0);
				columnIndexMap.put("name", 1);
				columnIndexMap.put("url", 2);
				columnIndexMap.put("price", 3);
				columnIndexMap.put("money_symbol", 4);
				columnIndexMap.put("images", 5);
				columnIndexMap.put("taobao_attributes", 6);
			}
			
			// toProducts walks every row before the finally block closes the cursor.
			cursor = db.rawQuery(sql,null);
			return toProducts(cursor,columnIndexMap);
		} finally{
			if (null != cursor){
				cursor.close();
			}
		}
    }
    
    
    
    /**
     * Example: from 0 and to 75 give three queries, for 0–30, 30–60 and 60–75. When to ≤ from, no
     * query runs and an empty list comes back. The result is never null.
     */
    public List<Product> queryProducts(String keywords, String types, String activities, String categories, String orderByClause, int from, int to, int loadType) {
    	List<Product> products = new ArrayList<Product>();
    	
    	final int PAGE_SIZE = 30;
    	
    	int amount = to - from;
    	
    	while (amount > 0) {
    		int step = Math.min(PAGE_SIZE, amount);
    		int start = from;
    		int end = start + step;
    		List<Product> page = queryPage(keywords, types, activities, categories, orderByClause, start, end, loadType);
    		// A null or empty page is skipped, but the loop goes on, so every requested range is
    		// queried.
    		if (null != page && page.size() > 0)
    			products.addAll(page);
    		
    		from += step;
    		amount -= step;
    	}
    	
    	return products;
    }
     
        
}
