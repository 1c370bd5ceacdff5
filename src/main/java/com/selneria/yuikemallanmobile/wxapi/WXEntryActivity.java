/*
 * Activity that receives WeChat callbacks through the shared API object from the application: each
 * delivered intent is handed to handleIntent, which calls back onReq or onResp. Requests to fetch
 * a message close it, show-message requests open a shared product in a web view, and responses are
 * reported with a toast before closing.
 */
package com.selneria.yuikemallanmobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.appx.WebViewActivity;
import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI wxApi = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	wxApi = YuikemallApplication.getInstance().getWxApi();

    	wxApi.handleIntent(getIntent(), this);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        // setIntent keeps getIntent in step with the newest intent, and wxApi has already been set
        // by onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			finish();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			showMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		// Maps the WeChat error code to a string resource; any code other than success, user
		// cancel or auth denied shows the unknown message, so result never stays 0.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
		finish();
	}
	
	// Opens the product carried in the message's app extend info in a web view.
	private void showMessage(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		
		// Only app-extend payloads pass this check; their extInfo is parsed as product JSON and
		// the product's best URL is opened.
		if(wxMsg.mediaObject != null && wxMsg.mediaObject instanceof WXAppExtendObject) {
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
			
			if(obj.extInfo != null) {
				Product product = Product.fromJson(obj.extInfo);
				if(product != null) {
					WebViewActivity.start(this, getString(R.string.app_name), product.getBestUrl(), true);
					finish();
				}
			}
		}
	}
}
