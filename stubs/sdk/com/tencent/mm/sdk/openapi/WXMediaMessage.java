// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.WXMediaMessage): a WeChat
// message (title, description, thumbnail and media object), kept in a Bundle on its way.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	void toBundle(Bundle bundle) {
		bundle.putString("_wxobject_title", title);
		bundle.putString("_wxobject_description", description);
		bundle.putByteArray("_wxobject_thumbdata", thumbData);
		if (mediaObject != null) {
			bundle.putString("_wxobject_identifier_", mediaObject.getClass().getName());
			mediaObject.serialize(bundle);
		}
	}

	static WXMediaMessage fromBundle(Bundle bundle) {
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = bundle.getString("_wxobject_title");
		msg.description = bundle.getString("_wxobject_description");
		msg.thumbData = bundle.getByteArray("_wxobject_thumbdata");
		String type = bundle.getString("_wxobject_identifier_");
		if (type != null) {
			try {
				msg.mediaObject = (IMediaObject) Class.forName(type).newInstance();
				msg.mediaObject.unserialize(bundle);
			} catch (Exception e) {
				msg.mediaObject = null;
			}
		}
		return msg;
	}
}
