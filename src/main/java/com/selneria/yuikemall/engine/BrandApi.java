/*
 * Builds the brand endpoint URLs through ApiConfig.buildUrl, which turns the two .json paths into
 * .php.
 */
package com.selneria.yuikemall.engine;

public final class BrandApi {
	public final static String rankingListUrl(){
		return ApiConfig.buildUrl("brand/ranking_list.json?",ApiConfig.appKey,ApiConfig.userId);
	}
	public final static String recommendUrl(){
		return ApiConfig.buildUrl("brand/recommend.json?",ApiConfig.appKey,ApiConfig.userId);
	}
	public final static String searchBrandsUrl(String keyword,int cursor,int count){
		// Only the keyword goes through encodeParam; the seller id in detailUrl and
		// searchProductsUrl is inserted as given.
		return ApiConfig.buildUrl("search/search.php?type=brand&keyword="+ApiConfig.encodeParam(keyword)+"&cursor="+cursor+"&count="+count, ApiConfig.appKey,ApiConfig.userId);
	}
	public final static String detailUrl(String taobaoSellerSid){
		return ApiConfig.buildUrl("brand/detail.php?taobao_seller_sid="+taobaoSellerSid,ApiConfig.appKey,ApiConfig.userId);
	}
	/**
	 * Same search endpoint as keyword search, with type=product filtered by seller id and paged by
	 * cursor and count.
	 */
	public final static String searchProductsUrl(String taobaoSellerSid,int cursor,int count){
		return ApiConfig.buildUrl("search/search.php?type=product&taobao_seller_sid=" + taobaoSellerSid + "&cursor=" +cursor +"&count="+count,ApiConfig.appKey,ApiConfig.userId);
	}
}
