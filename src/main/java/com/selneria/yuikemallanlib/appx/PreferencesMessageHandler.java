/*
 * Routes messages for the settings screen by their what code to refresh methods on
 * YuikemallPreferences; codes other than 1, 2, 12 and 20 are ignored.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.Message;
import android.view.View;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.MessageCallback;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Parameter;

/**
 * 设置界面的消息处理器
 */
class PreferencesMessageHandler implements MessageCallback{
	final YuikemallPreferences preferences;

	PreferencesMessageHandler(YuikemallPreferences preferences){
		this.preferences = preferences;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 1:{
				preferences.updateList();
				break;
			}
			
			case 2:{
				preferences.updateSecondList();
				break;
			}
			
			case 12:{
				// For code 12, arg1 carries the version check result: 0 hides the new-version icon
				// and removes the click listener; 1 shows the server's version name and makes the
				// update item clickable, with preferences as the listener. Any other arg1 leaves
				// the views as they are.
				if (msg.arg1 == 0){ // 没有新版本
					preferences.updateItem.setOnClickListener(null);
					
					preferences.newVersionIcon.setVisibility(View.GONE);
					preferences.versionText.setText(R.string.yk_version_check_unable);
				}else if (1 == msg.arg1){ // 检查出新版本
					// The version name is read from Parameter.serv_apk_vername and appended to the
					// yk_newversion_found text.
					String serverVer = Parameter.serv_apk_vername.getValue();
					String showstr = AppContext.getString3(R.string.yk_newversion_found) + serverVer;
					preferences.versionText.setText(showstr);
					
					preferences.newVersionIcon.setVisibility(View.VISIBLE);
					preferences.updateItem.setOnClickListener(preferences);
				}
				break;
			}
			
			case 20:{
				preferences.updateSourceViews();
				break;
			}
		}
	}
}
