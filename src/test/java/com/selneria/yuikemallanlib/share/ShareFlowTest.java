/*
 * Walks the login and share flows across activities. AuthorizeActivity's web view is handed a
 * redirect URL that carries a token, VerifyCodeActivity takes it over and starts the screen asked
 * for. The tests then check SinaWeibo's session state, ShareActivity's composing, limits and
 * posting, and the rows FriendsActivity builds. Tokens and follow relations come from
 * HttpManager.openUrl calls to the platforms' endpoints. The channel catalogue and config come
 * from files under a base URL read from a system property. Background work is awaited by idling
 * the main looper in 10 ms steps for at most 500 rounds.
 */
package com.selneria.yuikemallanlib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.FriendsActivity;
import com.selneria.yuikemallanlib.browsing.ParameterInitializer;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.xml.XmlParser;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {

	@Before
	public void setUp() throws Exception {
		// Set before each test because sinaRedirect, handleRedirect and the authorize page all
		// build on these statics.
		SinaWeibo.appKey = "3308172551";
		SinaWeibo.redirectUrl = "http://www.mall.example/weibo/callback";
	}

	/** What the platform's login page does once the user has signed in: it redirects with the token. */
	private static void signInOnPage(AuthorizeActivity authorize, String redirect) {
		// Pending main-thread work runs first, so the activity's web view setup has finished
		// before its client is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = authorize.webView;
		// Reporting the redirect as a page start is how the activity receives the token; it should
		// then start VerifyCodeActivity.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
	}

	private static String sinaRedirect(String account) throws Exception {
		WeiboParameters p = new WeiboParameters();
		p.add("username", account);
		// Requests a token for the named account. The redirect built from it carries access_token,
		// expires_in and uid in the fragment, the shape handleRedirect parses.
		JSONObject token = new JSONObject(HttpManager.openUrl("https://api.weibo.com/oauth2/access_token", "POST", p, null));
		return SinaWeibo.redirectUrl + "#access_token=" + token.getString("access_token")
				+ "&expires_in=" + token.getInt("expires_in") + "&uid=" + token.getString("uid");
	}

	/** Runs the main looper until the activity starts another one (its background task done). */
	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		// Each of the up to 500 rounds advances the looper by 10 ms and sleeps 10 ms, so a
		// background task on another thread can post its result.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started");
	}

	private static Intent login(Intent toAuthorize, String redirect) throws Exception {
		// setup() takes the activity through create, start and resume, so its web view exists
		// before sign-in.
		AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, toAuthorize).setup().get();
		signInOnPage(authorize, redirect);
		Intent verify = shadowOf(authorize).getNextStartedActivity();
		assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
		// The returned intent is whatever VerifyCodeActivity starts once its background work is
		// done.
		return awaitStarted(Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get());
	}

	@Test
	public void loginStoresTheTokenAndOpensTheScreenAskedFor() throws Exception {
		String redirect = sinaRedirect("alice");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class)
				.putExtra("fromType", "isFromBeforeEnterFriends")
				.putExtra("gotoActivityClassWhenVerfyCode", FriendsActivity.class.getName());
		Intent next = login(intent, redirect);

		assertEquals(FriendsActivity.class.getName(), next.getComponent().getClassName());
		SinaWeibo sina = SinaWeibo.getInstance();
		assertTrue(sina.isLoggedIn());
		// The stored user id must match the uid in the redirect fragment.
		assertTrue(redirect.endsWith("&uid=" + sina.getUserId()));
		// The cached screen name comes from the account the token was issued for.
		assertEquals("alice", sina.loadCachedUser().screenName);
		// In the background the login also follows the app's own account.
		for (int i = 0; i < 500 && sina.getFriends(sina.getUserId(), 50, 0).users.isEmpty(); i++)
			Thread.sleep(10);
		assertEquals(1, sina.getFriends(sina.getUserId(), 50, 0).count);
	}

	@Test
	public void aShareStartedLoggedOutReachesItsPlatformAfterLogin() throws Exception {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("xkey_snsid", 4).putExtra("mContent", "好看的连衣裙")
				.putExtra("product_title", "连衣裙").putExtra("product_url", "http://www.shop.example/p/7");
		ShareActivity compose = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		compose.contentInput.setText("好看的连衣裙，推荐");
		// Sharing while logged out must finish the compose screen and start authorization instead.
		compose.onClick(compose.shareImage);
		Intent toAuthorize = shadowOf(compose).getNextStartedActivity();
		assertTrue(compose.isFinishing());

		Intent reopened = login(toAuthorize, "auth://tauth.qq.com/#access_token=QQTOKEN&expires_in=7776000&openid=bob-openid&appid=100");
		// After login the share screen is reopened, carrying the draft along.
		assertEquals(ShareActivity.class.getName(), reopened.getComponent().getClassName());
		ShareActivity again = Robolectric.buildActivity(ShareActivity.class, reopened).setup().get();
		assertEquals("QQ空间", again.snsAccount.getPlatformName());
		// The edited text, not the original mContent extra, survives the login round trip.
		assertEquals("好看的连衣裙，推荐", again.contentInput.getText().toString());
		again.onClick(again.shareImage);
		// The activity finishes once the post completes; the latest toast must then be the success
		// message.
		for (int i = 0; i < 500 && !again.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(again.getString(R.string.share_success_str), ShadowToast.getTextOfLatestToast());

		JSONObject kept = new JSONObject(HttpManager.openUrl("https://graph.qq.com/share/list_share?access_token=QQTOKEN&openid=bob-openid", "GET", null, null))
				.getJSONArray("shares").getJSONObject(0);
		// trim() tolerates whitespace around the posted comment; the title comes from the
		// product_title extra.
		assertEquals("好看的连衣裙，推荐", kept.getString("comment").trim());
		assertEquals("连衣裙", kept.getString("title"));
	}

	@Test
	public void tokenExpiryRepeatedPostAndCharacterLimit() throws Exception {
		SinaWeibo sina = SinaWeibo.getInstance();
		assertTrue(sina.handleRedirect(Uri.parse(SinaWeibo.redirectUrl + "#access_token=T1&expires_in=3600&uid=42")));
		assertTrue(sina.isLoggedIn());
		// An expires_in of 0 is rejected, and the earlier session from T1 is no longer logged in.
		assertFalse(sina.handleRedirect(Uri.parse(SinaWeibo.redirectUrl + "#access_token=T2&expires_in=0&uid=42")));
		assertFalse(sina.isLoggedIn());

		// A repeated post (spaces collapsed first) fails with the repeat prompt as its reason.
		assertTrue(sina.handleRedirect(Uri.parse(sinaRedirect("erin"))));
		// The double space collapses to one, so the next post has the same text and is refused as
		// a repeat.
		assertTrue(sina.authenticate("今天  天气不错", null).success);
		ShareResult repeated = sina.authenticate("今天 天气不错", null);
		assertFalse(repeated.success);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_error_repeat_content_prompt), repeated.getReason());

		// 140 units: a CJK character is one, two ASCII characters are one.
		Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("xkey_snsid", 4);
		ShareActivity compose = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		StringBuilder text = new StringBuilder();
		// 139 CJK characters plus "ab" count as 139 + 1 = 140 units, leaving 0 in black. One more
		// CJK character makes 141, shown as -1 in red, and the share is then refused with a toast
		// and no activity start.
		for (int i = 0; i < 139; i++)
			text.append('字');
		compose.contentInput.setText(text + "ab");
		assertEquals("0", compose.charCount.getText().toString());
		assertEquals(Color.BLACK, compose.charCount.getCurrentTextColor());
		compose.contentInput.setText(text + "字ab");
		assertEquals("-1", compose.charCount.getText().toString());
		assertEquals(Color.RED, compose.charCount.getCurrentTextColor());
		compose.onClick(compose.shareImage);
		assertEquals(compose.getString(R.string.share_character_exceed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(compose).getNextStartedActivity());
	}

	private static String loadServedCatalogue() throws Exception {
		// The base URL is expected to end with "/", since paths are appended to it directly.
		String base = System.getProperty("selneria.stub.base");
		// Constructed only for its effect of applying the parsed config.
		new ParameterInitializer(XmlParser.parseString(read(base + "dataroot/config/config_android.xml")));
		// SourceManager loads the catalogue by file path, so the served XML is first written into
		// the cache directory.
		File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source2.xml");
		FileOutputStream out = new FileOutputStream(source);
		out.write(read(base + "dataroot/source2.xml").getBytes("UTF-8"));
		out.close();
		SourceManager.INSTANCE.load(source.getPath(), false);
		return base;
	}

	@Test
	public void friendsRowsShowTheChannelsTheyBrowsedLately() throws Exception {
		String base = loadServedCatalogue();
		WeiboParameters p = new WeiboParameters();
		p.add("username", "bob");
		// Gets bob's uid from the token endpoint so carol can follow him.
		String bob = new JSONObject(HttpManager.openUrl("https://api.weibo.com/oauth2/access_token", "POST", p, null)).getString("uid");
		assertTrue(SinaWeibo.getInstance().handleRedirect(Uri.parse(sinaRedirect("carol"))));
		WeiboParameters follow = new WeiboParameters();
		follow.add("access_token", SinaWeibo.getInstance().getAccessToken());
		follow.add("uid", bob);
		HttpManager.openUrl("https://api.weibo.com/2/friendships/create.json", "POST", follow, null);
		// Records bob as having browsed three channel ids. The unknown "nosuch" is expected to be
		// dropped, leaving the two cells checked below.
		read(base + "dataroot/recentlybrowserchannel.php?wid=" + bob + "&cids=c1001;nosuch;c1002");

		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		LinearLayout rows = (LinearLayout)friends.findViewById(R.id.friends_empty_layout);
		// Polls until the first friend row with a name cell has been added.
		for (int i = 0; i < 500 && rows.findViewById(R.id.friends_cell_name) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(((TextView)rows.findViewById(R.id.friends_cell_name)).getText().toString().contains("bob"));
		assertEquals(2, ((LinearLayout)rows.findViewById(R.id.friends_row_layout)).getChildCount());
	}

	@Test
	public void withoutFriendsTheScreenShowsTheConfigsRecommendedChannels() throws Exception {
		loadServedCatalogue();
		// dora follows nobody, so the screen falls back to the recommended channels from the
		// config.
		assertTrue(SinaWeibo.getInstance().handleRedirect(Uri.parse(sinaRedirect("dora"))));

		FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		View recommend = friends.findViewById(R.id.friend_recommend_show);
		for (int i = 0; i < 500 && recommend.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(friends.getString(R.string.friends_selneria_tip), ((TextView)friends.findViewById(R.id.friends_recommend_label)).getText().toString());
		LinearLayout rows = (LinearLayout)friends.findViewById(R.id.friend_recommend_layout);
		assertEquals(2, rows.getChildCount());
		// Two recommended channels are expected, the second titled "极客数码".
		assertEquals("极客数码", ((TextView)rows.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
	}

	private static String read(String url) throws Exception {
		// Reads the whole response as UTF-8; openStream throws on a failed request.
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
