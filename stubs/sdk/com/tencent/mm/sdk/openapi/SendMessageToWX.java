// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.SendMessageToWX): an app sends a
// message to a WeChat chat (session) or to the moments (timeline), and WeChat answers with a Resp.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
			if (message != null)
				message.toBundle(bundle);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			scene = bundle.getInt("_wxapi_sendmessagetowx_req_scene");
			message = WXMediaMessage.fromBundle(bundle);
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
