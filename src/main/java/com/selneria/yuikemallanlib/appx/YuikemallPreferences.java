/*
 * Runs the settings screen, where the rows for the two sharing accounts, the update check, rating
 * and about all share one click handler. onCreate looks up the rows, fills them from current
 * state, registers messageHandler with the application and then starts a version check. onDestroy
 * unregisters the handler, so the two calls must stay paired. The update views and the three
 * update methods are package-private rather than private, so other classes of this package can
 * reach them. The account rows are redrawn after a confirmed logout.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.share.AbstractShare;
import com.selneria.yuikemallanlib.share.AuthorizeActivity;
import com.selneria.yuikemallanlib.share.UserInfo;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.ScreenUtils;

/**
 * 设置界面: 新浪微博/QQ帐号, 检查更新, 评分, 关于. PreferencesMessageHandler updates it from the
 * app messages.
 */
public class YuikemallPreferences extends BaseActivity implements View.OnClickListener {
	View updateItem;
	View newVersionIcon;
	TextView versionText;
	private View sinaItem;
	private View qqItem;
	private View rateItem;
	private View aboutItem;
	/**
	 * The handler is built with a reference to this activity. It is added as an application
	 * listener in onCreate and removed in onDestroy.
	 */
	private final PreferencesMessageHandler messageHandler = new PreferencesMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_settings_activity);
		findViewById(R.id.back).setOnClickListener(finishListener);
		((TextView) findViewById(R.id.title)).setText(R.string.settings_title);

		sinaItem = findViewById(R.id.accout_sina);
		qqItem = findViewById(R.id.accout_qqshare);
		updateItem = findViewById(R.id.versionctrl);
		// The icon and subtitle are looked up inside the update row, because every settings row
		// uses the same child ids.
		newVersionIcon = updateItem.findViewById(R.id.settings_item_image);
		versionText = (TextView) updateItem.findViewById(R.id.settings_item_subtitle);
		rateItem = setupItem(R.id.dafen_selneria, R.string.settings_dafen_selneria);
		aboutItem = setupItem(R.id.about, R.string.settings_about_selneria);
		// This sets the update row's title and click listener, but updateList below clears that
		// listener again. The row stays untappable until something sets a listener on it once
		// more.
		setupItem(R.id.versionctrl, R.string.menu_check_update);
		sinaItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);

		updateList();
		updateSecondList();
		updateSourceViews();
		// The listener is registered before checkVersion runs, so an answer that arrives quickly
		// is not missed.
		YuikemallApplication.getInstance().addListener(messageHandler);
		// The answer comes back as message 12.
		ScreenUtils.checkVersion(this);
	}

	@Override
	protected void onDestroy() {
		YuikemallApplication.getInstance().removeListener(messageHandler);
		super.onDestroy();
	}

	private View setupItem(int id, int titleId) {
		View item = findViewById(id);
		((TextView) item.findViewById(R.id.settings_item_title)).setText(titleId);
		item.setOnClickListener(this);
		return item;
	}

	/** First list: the update row shows the installed version until the check answers. */
	void updateList() {
		// The installed version name fills the subtitle, and the new-version icon stays hidden.
		updateItem.setOnClickListener(null);
		newVersionIcon.setVisibility(View.GONE);
		versionText.setText(ActivityLauncher.getVersionName(this));
	}

	/** Second list: the rate row shows only when the server allows rating. */
	void updateSecondList() {
		// An empty value gives false and so hides the row, and so does the built-in default
		// "false".
		rateItem.setVisibility(Parameter.selneria_market_dafen.getBoolean(false) ? View.VISIBLE : View.GONE);
	}

	/** The source rows: login or logout, with the signed-in user's name. */
	void updateSourceViews() {
		updateSourceItem(sinaItem, AbstractShare.forPlatform(1), R.string.settings_sina_microwave_login, R.string.settings_sina_microwave_logout);
		updateSourceItem(qqItem, AbstractShare.forPlatform(4), R.string.settings_qqshare_account_login, R.string.settings_qqshare_account_logout);
	}

	private void updateSourceItem(View item, AbstractShare platform, int loginText, int logoutText) {
		// isInstalled is read as the logged-in state, and it picks the row's title text.
		boolean loggedIn = platform.isInstalled();
		// The subtitle is empty when the user is logged out or no cached user exists.
		UserInfo user = loggedIn ? platform.loadCachedUser() : null;
		((TextView) item.findViewById(R.id.settings_item_title)).setText(loggedIn ? logoutText : loginText);
		((TextView) item.findViewById(R.id.settings_item_subtitle)).setText(user == null ? "" : user.screenName);
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by identity against the views stored in onCreate.
		if (v == updateItem) {
			// The forced check shows the new version and downloads it on confirm.
			ScreenUtils.checkUpdate(this, true);
		} else if (v == rateItem) {
			rateApp(this);
		} else if (v == aboutItem) {
			ActivityLauncher.launch(this, AboutActivity.class);
		} else if (v == sinaItem) {
			clickSource(AbstractShare.forPlatform(1), R.string.settings_sinaweibo_logout_title, R.string.settings_sinaweibo_logout_query,
					R.string.settings_sinaweibo_logout_sure, R.string.settings_sinaweibo_logout_cancel);
		} else if (v == qqItem) {
			clickSource(AbstractShare.forPlatform(4), R.string.settings_qqshare_logout_title, R.string.settings_qqshare_logout_query,
					R.string.settings_qqshare_logout_sure, R.string.settings_qqshare_logout_cancel);
		}
	}

	/** Logged out: sign in (LoadUserTask posts message 20 afterwards). Logged in: ask, then log out. */
	private void clickSource(final AbstractShare platform, int title, int query, int sure, int cancel) {
		// When not logged in, the authorize screen opens and the method returns before any dialog
		// is built.
		if (!platform.isInstalled()) {
			AuthorizeActivity.start(this, "isFromSetting", "xkey_snsid", platform.getUid());
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(query)
			.setPositiveButton(sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The rows are redrawn after logout, so the title flips back to the login
					// text.
					platform.logout();
					updateSourceViews();
				}
			})
			.setNegativeButton(cancel, null)
			.show();
	}

	/** Opens this app's page in the market, or on the market's web site when no market app is there. */
	public static void rateApp(Activity activity) {
		String packageName = activity.getPackageName();
		// The market URI is tried first. When no app handles it, the web detail page opens
		// instead, and that second start is not guarded.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUiHelper.marketDetailPrefix + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUiHelper.webDetailPrefix + packageName)));
		}
	}
}
