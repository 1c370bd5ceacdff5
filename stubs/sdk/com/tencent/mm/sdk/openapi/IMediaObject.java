// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.WXMediaMessage.IMediaObject):
// the content of a WeChat message, written to and read from the message's Bundle.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public interface IMediaObject {
	void serialize(Bundle bundle);

	void unserialize(Bundle bundle);
}
