/*
 * Builds paged list URLs for activities, hot albums and hot shares, and for the product lists
 * inside one activity or album. Each from value is sent as the cursor parameter next to count.
 */
package com.selneria.yuikemall.engine;

public final class ContentListApi {
	
	public final static String activityListUrl(int from,int count){
		return ApiConfig.buildUrl("activity/list.php?cursor="+from+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
	public final static String activityProductsUrl(long objectId,int from,int count){
		// Activities and albums share object_products.php and differ only in the type value.
		return ApiConfig.buildUrl("product/object_products.php?type=activity&object_id="+objectId+"&cursor="+from+"&count="+count,
				ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String albumHotListUrl(int from,int count){
		return ApiConfig.buildUrl("album/hot_list.php?cursor="+from+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
	public final static String albumProductsUrl(long objectId,int from,int count){
		return ApiConfig.buildUrl("product/object_products.php?type=album&object_id="+objectId+"&cursor="+from+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}

	public final static String shareCategoryListUrl(){
		return ApiConfig.buildUrl("share/category_list.php?",ApiConfig.appKey,ApiConfig.userId);
	}
	/**
	 * Hot shares are filtered by the given id sent as share_category_id.
	 */
	public final static String shareHotListUrl(long shareCadetoryId,int from, int count){
		return ApiConfig.buildUrl("share/hot_list.php?share_category_id="+shareCadetoryId+"&cursor="+from+"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
}
