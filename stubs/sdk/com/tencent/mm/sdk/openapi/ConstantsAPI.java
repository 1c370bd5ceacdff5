// Stand-in for the old WeChat Open SDK (libammsdk, com.tencent.mm.sdk.openapi.ConstantsAPI):
// the command types of the requests and responses passed between an app and WeChat.
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
	int COMMAND_UNKNOWN = 0;
	int COMMAND_SENDAUTH = 1;
	int COMMAND_SENDMESSAGE_TO_WX = 2;
	int COMMAND_GETMESSAGE_FROM_WX = 3;
	int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
