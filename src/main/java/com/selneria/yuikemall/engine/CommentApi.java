/*
 * Builds the paged comment list URL for one product, sent as object_id.
 */
package com.selneria.yuikemall.engine;

public final class CommentApi {
	
	public final static String productCommentsUrl(long productId,int cursor,int count){
		return ApiConfig.buildUrl("comment/list.php?type=product&object_id="+productId+"&cursor="+cursor+"&count="+count, ApiConfig.appKey, ApiConfig.userId);
	}
	
}
