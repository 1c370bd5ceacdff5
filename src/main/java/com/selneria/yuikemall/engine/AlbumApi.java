/*
 * Builds the URL for the album name list, with no query parameters beyond the session ones.
 */
package com.selneria.yuikemall.engine;

public final class AlbumApi {
	public final static String nameListUrl(){
		return ApiConfig.buildUrl("album/name_list.php?",ApiConfig.appKey,ApiConfig.userId);
	}
}
