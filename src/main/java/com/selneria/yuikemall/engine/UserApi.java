/*
 * Builds URLs for the current user's detail and for the user's brands, shares, products and
 * albums. The four lists share user/user_have.php, differ in type, and page by from as cursor and
 * count. Only the brand list adds sort=0.
 */
package com.selneria.yuikemall.engine;

public final class UserApi {
	public final static String userDetailUrl(){
		return ApiConfig.buildUrl("user/detail.php?", ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String userBrandsUrl(int from,int count){
		return ApiConfig.buildUrl("user/user_have.php?type=brand&cursor="+from+"&count="+count+"&sort=0", ApiConfig.appKey,ApiConfig.userId);
	}

	public final static String userSharesUrl(int from,int count){
		return ApiConfig.buildUrl("user/user_have.php?type=share&cursor="+from+"&count="+count, ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String userProductsUrl(int from,int count){
		return ApiConfig.buildUrl("user/user_have.php?type=product&cursor="+from+"&count="+count, ApiConfig.appKey,ApiConfig.userId);
	}
	
	public final static String userAlbumsUrl(int from,int count){
		return ApiConfig.buildUrl("user/user_have.php?type=album&cursor="+from+"&count="+count, ApiConfig.appKey,ApiConfig.userId);
	}

}
