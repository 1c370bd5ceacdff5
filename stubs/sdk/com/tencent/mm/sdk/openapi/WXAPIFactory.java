// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes the IWXAPI.
// No network: WeChat is the package com.tencent.mm on the device (its Open SDK level is its
// meta-data com.tencent.mm.BuildInfo.OPEN_SDK_VERSION). sendReq starts WeChat with the request
// in the Intent's extras (read it back with Req.fromBundle); handleIntent reads the request or
// response WeChat's Intent carries and hands it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * checkSignature is ignored here. When it is true, the real SDK checks that the installed
	 * WeChat carries WeChat's own signing certificate.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		// The Open SDK level this stand-in speaks: WeChat must support at least this much.
		private static final int SDK_INT = 0x21010001;

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		private ApplicationInfo wechat() {
			try {
				return context.getPackageManager().getApplicationInfo(WECHAT_PACKAGE, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		@Override
		public boolean isWXAppInstalled() {
			return wechat() != null;
		}

		@Override
		public int getWXAppSupportAPI() {
			ApplicationInfo info = wechat();
			if (info == null || info.metaData == null)
				return 0;
			return info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0);
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() >= SDK_INT;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!isWXAppInstalled())
				return false;
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			bundle.putString("_wxapi_appid", appId);
			bundle.putString("_mmessage_appPackage", context.getPackageName());
			Intent intent = new Intent();
			intent.setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity");
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle bundle = intent == null ? null : intent.getExtras();
			if (bundle == null || handler == null)
				return false;
			switch (bundle.getInt("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN)) {
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.fromBundle(bundle);
				handler.onResp(resp);
				return true;
			}
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
				GetMessageFromWX.Req req = new GetMessageFromWX.Req();
				req.fromBundle(bundle);
				handler.onReq(req);
				return true;
			}
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
				ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
				req.fromBundle(bundle);
				handler.onReq(req);
				return true;
			}
			default:
				return false;
			}
		}
	}
}
