package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 设置界面 (settings screen). Members as PreferencesMessageHandler, CommonUiHelper and
 * YuikemallActivity use them; the screen's rows are filled in by the [settings] work.
 */
public class YuikemallPreferences extends BaseActivity implements View.OnClickListener {
	View updateItem;
	ImageView newVersionIcon;
	TextView versionText;

	void updateList() {
	}

	void updateSecondList() {
	}

	void updateSourceViews() {
	}

	@Override
	public void onClick(View v) {
	}

	public static void rateApp(Activity activity) {
	}
}
