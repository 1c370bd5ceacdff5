// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.WXAppExtendObject): app data
// carried in a WeChat message and handed back to the app when the message is opened.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXAppExtendObject implements IMediaObject {
	public String extInfo;

	@Override
	public void serialize(Bundle bundle) {
		bundle.putString("_wxappextendobject_extInfo", extInfo);
	}

	@Override
	public void unserialize(Bundle bundle) {
		extInfo = bundle.getString("_wxappextendobject_extInfo");
	}
}
