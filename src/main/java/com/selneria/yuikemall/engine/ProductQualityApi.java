/*
 * Builds paged product list URLs for the quality endpoint. The three methods differ only in type
 * (new, hot or cheap), and from is sent as cursor.
 */
package com.selneria.yuikemall.engine;

public final class ProductQualityApi {
	public final static String newProductsUrl(int from, int count){
		return ApiConfig.buildUrl("product/quality.php?type=new&cursor="+from+"&count="+count, ApiConfig.appKey, ApiConfig.userId);
	}
	public final static String hotProductsUrl(int from, int count){
		return ApiConfig.buildUrl("product/quality.php?type=hot&cursor="+from+"&count="+count, ApiConfig.appKey, ApiConfig.userId);
	}
	public final static String cheapProductsUrl(int from, int count){
		return ApiConfig.buildUrl("product/quality.php?type=cheap&cursor="+from+"&count="+count, ApiConfig.appKey, ApiConfig.userId);
	}
}
