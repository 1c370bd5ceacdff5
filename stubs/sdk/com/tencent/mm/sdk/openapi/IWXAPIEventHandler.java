// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): receives
// the requests and responses that IWXAPI.handleIntent reads from WeChat's Intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
