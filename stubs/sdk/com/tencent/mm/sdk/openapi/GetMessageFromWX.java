// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.GetMessageFromWX): WeChat asks
// the app for a message to send.
package com.tencent.mm.sdk.openapi;

public class GetMessageFromWX {
	public static class Req extends BaseReq {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX;
		}
	}
}
