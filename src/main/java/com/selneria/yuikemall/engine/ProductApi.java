/*
 * Builds the detail URL for one product from its taobao_num_iid, inserted without escaping.
 */
package com.selneria.yuikemall.engine;

public final class ProductApi {
	public final static String productDetailUrl(String taobaoNumIid){
		return ApiConfig.buildUrl("product/detail.php?taobao_num_iid="+taobaoNumIid, ApiConfig.appKey, ApiConfig.userId);
	}
}
