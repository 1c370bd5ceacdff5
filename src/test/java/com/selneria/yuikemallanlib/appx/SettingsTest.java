/*
 * Robolectric tests that drive the settings screen's version check and update download, the about
 * screen, the recommended-apps list and the network hint dialog. The await helper runs the main
 * looper until background threads have posted their results. Two tests first wait in
 * awaitStartupFeeds until the application's start-up downloads have filled Parameter and
 * RecommendAppList, because the version row and the app list read those values. Some tests change
 * shared state before building a new activity to see its effect: the installed package's version
 * code, static fields of HttpUtil, or the shadow application's activity checking.
 */
package com.selneria.yuikemallanlib.appx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DialogInfo;
import com.selneria.yuikemallanlib.GlobalDialog;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.RecommendAppList;
import com.selneria.yuikemallanlib.download.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Jobs of the settings area, against the stand-in server (started by StubServerListener). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Runs the main looper until the condition holds (background threads post their answers). */
	private static void await(Callable<Boolean> condition) throws Exception {
		// The loop stops after at most 500 rounds of a 20 ms sleep, about ten seconds plus looper
		// time. After that the final assert fails on the condition's last value instead of hanging
		// the run.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			// Robolectric's main looper runs nothing by itself. Without this idle, Runnables that
			// download threads post to it would never run, so the condition could never turn true.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** The application's start-up downloads have stored the served config and recommended apps. */
	private static void awaitStartupFeeds() throws Exception {
		// Both feeds must be stored before any test goes on: the served version name is non-empty
		// and the recommended list holds at least one entry.
		await(() -> Parameter.serv_apk_vername.getValue().length() > 0 && RecommendAppList.createEmpty().getCount() > 0);
	}

	@Test
	public void settingsShowsTheServedVersionCheckAndDownloadsTheUpdate() throws Exception {
		awaitStartupFeeds();
		// The served version code equals the installed one: no update, the row does nothing.
		final YuikemallPreferences prefs = Robolectric.buildActivity(YuikemallPreferences.class).setup().get();
		// The check runs off the main thread, so the test waits until versionText settles on the
		// yk_version_check_unable text.
		await(() -> prefs.versionText.getText().toString().equals(prefs.getString(R.string.yk_version_check_unable)));
		// With no listener on the row, a tap on it does nothing.
		assertFalse(prefs.updateItem.hasOnClickListeners());
		assertEquals(View.GONE, prefs.newVersionIcon.getVisibility());

		// An older installed version: the row offers the served one and, confirmed, installs its APK.
		shadowOf(prefs.getPackageManager()).getInternalMutablePackageInfo(prefs.getPackageName()).versionCode = 0;
		// A new activity runs its check again, this time against the versionCode of 0 set on the
		// shadow package info just above.
		final YuikemallPreferences older = Robolectric.buildActivity(YuikemallPreferences.class).setup().get();
		// The expected row text is the yk_newversion_found prefix followed directly by the served
		// version name, with nothing between them.
		final String found = older.getString(R.string.yk_newversion_found) + Parameter.serv_apk_vername.getValue();
		await(() -> older.versionText.getText().toString().equals(found));
		assertEquals(View.VISIBLE, older.newVersionIcon.getVisibility());
		older.updateItem.performClick();
		// The confirm dialog may appear only after looper work, so the test waits for it before
		// pressing its positive button.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts the download in the background. The install intent shows up only once
		// the file is stored, so the test polls with peek, which leaves the intent in place.
		await(() -> shadowOf(older).peekNextStartedActivity() != null);
		Intent install = shadowOf(older).getNextStartedActivity();
		// This is the standard MIME type for an Android package archive, which the system
		// installer handles.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reading the file at the intent's data path checks that the served bytes reached local
		// storage, not just that an intent was sent.
		assertEquals("stand-in package apk/yuikemall.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void aboutFromSettingsShowsTheVersionAndOpensFeedback() {
		YuikemallPreferences prefs = Robolectric.buildActivity(YuikemallPreferences.class).setup().get();
		// Tapping the about row starts AboutActivity with an explicit component.
		prefs.findViewById(R.id.about).performClick();
		Intent about = shadowOf(prefs).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The version text must equal the package's version name as Robolectric reports it.
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
		activity.findViewById(R.id.feedback).performClick();
		// The feedback screen is checked only by its class-name string. AppContext also records
		// that it was opened.
		assertEquals("com.umeng.fb.ui.SendFeedback", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppContext.hasOpenedUmengFeedback());
	}

	@Test
	public void recommendedAppsListTheServedFeedAndOpenTheDownload() throws Exception {
		// Port 0 lets the server pick any free port. The returned base URL is used below to build
		// the expected download address.
		String base = StubServer.start(0);
		awaitStartupFeeds();
		RecmdappActivity activity = Robolectric.buildActivity(RecmdappActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a new row, so the checks do not depend on
		// views shown on screen.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购物日历", ((TextView) row.findViewById(R.id.category_app_name)).getText().toString());
		assertEquals("记下每个上新日", ((TextView) row.findViewById(R.id.category_app_notes)).getText().toString());

		// The first tap turns the button into "install"; the second opens the download.
		View cover = row.findViewById(R.id.category_app_cover);
		cover.performClick();
		// The first tap only changes the button, so no activity has been started yet.
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
		cover.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(base + "dataroot/apk/calendar.apk", view.getDataString());

		// Nothing on the device opens it: the nohandle toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Once checkActivities is on, starting an intent that no activity resolves throws
		// ActivityNotFoundException. The screen then shows the nohandle toast instead.
		cover.performClick();
		assertEquals(activity.getString(R.string.nohandle), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkHintDialogClosesAndButtonsRunTheirActions() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing first leaves exactly one network: a connected mobile one. This is the case in
		// which the hint appears.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Another test's main screen may have checked already (at most once a minute, once shown).
		ReflectionHelpers.setStaticField(HttpUtil.class, "lastCheckTime", 0L);
		// Both static fields are reset so that showNetworkHint acts as on a first check, whatever
		// other tests did earlier in this process.
		ReflectionHelpers.setStaticField(HttpUtil.class, "dialogState", -1);
		// The hint is shown by starting a GlobalDialog activity whose DialogInfo is carried as the
		// serializable extra "info".
		HttpUtil.showNetworkHint(app);
		Intent hint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(app.getString(R.string.app_network_hint_content_txt), ((DialogInfo) hint.getSerializableExtra("info")).message);

		// Message only: Back closes it.
		GlobalDialog dialog = Robolectric.buildActivity(GlobalDialog.class, hint).setup().get();
		assertEquals(app.getString(R.string.app_network_hint_content_txt),
				((TextView) dialog.findViewById(R.id.idGlobalDialogToast_messageView)).getText().toString());
		// Both the down and the up event are sent because Activity handles Back on key up, and
		// only after it has tracked the matching down.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isFinishing());

		// With buttons, each runs its own action: 0 closes, an unknown one only says so.
		DialogInfo info = new DialogInfo("t", "m", 0, R.string.selneria_confirm);
		info.rightTextId = R.string.selneria_cancel;
		// The dialog does not recognise action 9. Pressing the right button must only show "Action
		// Invalid 9" and leave the dialog open, while the left button finishes it.
		info.rightAction = 9;
		Activity buttons = Robolectric.buildActivity(GlobalDialog.class, new Intent(app, GlobalDialog.class).putExtra("info", info)).setup().get();
		buttons.findViewById(R.id.idGlobalDialog_rightButton).performClick();
		assertEquals("Action Invalid 9", ShadowToast.getTextOfLatestToast());
		assertFalse(buttons.isFinishing());
		buttons.findViewById(R.id.idGlobalDialog_leftButton).performClick();
		assertTrue(buttons.isFinishing());
	}
}
