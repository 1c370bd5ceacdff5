/*
 * Builds URLs for hot keywords, the category list, and product search by keyword or by category
 * id. Both searches share search/search.php with type=product, and only the keyword is escaped
 * through encodeParam.
 */
package com.selneria.yuikemall.engine;

public final class SearchApi {
	public final static String hotKeywordsUrl(){
		return ApiConfig.buildUrl("search/hot_keywords.php?",ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String categoryListUrl(){
		return ApiConfig.buildUrl("category/list.php?",ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String searchByKeywordUrl(String keyword,int cursor,int count){
		return ApiConfig.buildUrl("search/search.php?type=product&keyword="+ApiConfig.encodeParam(keyword)+"&cursor="+cursor+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
	
	/**
	 * The category id goes out as taobao_cid.
	 */
	public final static String productsByCategoryUrl(long categoryId,int cursor,int count){
		return ApiConfig.buildUrl("search/search.php?type=product&taobao_cid="+categoryId+"&cursor="+cursor+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
}
