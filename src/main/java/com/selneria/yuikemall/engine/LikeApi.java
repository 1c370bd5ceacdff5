/*
 * Builds URLs to post a like and to list likes on an object. Posting sends the type as a string
 * under "type", while listing sends it as a number under "object_type".
 */
package com.selneria.yuikemall.engine;

public final class LikeApi {
	
	public final static String likePostUrl(String objectType,String objectId){
		return ApiConfig.buildUrl("like/post.php?type="+objectType+"&object_id="+objectId, ApiConfig.appKey, ApiConfig.userId);
	}
	public final static String likeListUrl(int objectType,String objectId){
		return ApiConfig.buildUrl("like/list.php?object_type="+objectType+"&object_id="+objectId, ApiConfig.appKey, ApiConfig.userId);
	}
}
