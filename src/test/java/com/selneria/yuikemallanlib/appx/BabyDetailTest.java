/*
 * Runs BabyDetailActivity, WebViewActivity and WXEntryActivity against a StubServer started once
 * for the class. The tests rely on the app's singletons for the product source, the browsing
 * history and the favourites. Before each test, startupData waits for SourceManager to hold a
 * source and re-applies the server's config. The open helper then downloads and unpacks a
 * channel's package and builds the detail screen from an Intent naming the channel, the product
 * guid and the caller. The tests check the texts and star images the detail screen shows, the
 * favourite toggle, the share request built for the com.tencent.mm package and the query the web
 * screen appends to purchase links.
 */
package com.selneria.yuikemallanlib.appx;

import static com.selneria.yuikemallanlib.appx.fragment.ProductDetailTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.BrowsedProductBusiness;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.FavoriteProductBusiness;
import com.selneria.yuikemallanlib.browsing.ParameterInitializer;
import com.selneria.yuikemallanlib.browsing.Product;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.TaskProcessor;
import com.selneria.yuikemallanlib.util.ZipUtil;
import com.selneria.yuikemallanlib.xml.XmlParser;
import com.selneria.yuikemallanmobile.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A channel product's detail, its favourite toggle, WeChat sharing and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyDetailTest.App.class, instrumentedPackages = "com.selneria.yuikemallanlib.browsing")
public class BabyDetailTest {

	/**
	 * The app opens its product database once per process and onTerminate closes it; Robolectric ends every test with
	 * onTerminate, which a device never calls. So this class runs in a sandbox of its own (instrumentedPackages) and
	 * keeps the database open from one of its tests to the next.
	 */
	public static class App extends YuikemallApplication {
		@Override
		public void onTerminate() {
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		// Port 0 lets a free port be chosen, and the app is pointed at the URL that start returns.
		StubServer.pointAppAt(StubServer.start(0));
	}

	@Before
	public void startupData() throws Exception {
		// The tests read channels from SourceManager's source, so none may begin before it is set.
		waitFor(() -> SourceManager.INSTANCE.getSource() != null);
		// Each test starts with empty preferences: the config applied as the start-up download applies it.
		new ParameterInitializer(XmlParser.parseString(new String(TaskProcessor.download(ServerUrls.configUrl).data, "UTF-8")));
	}

	/** The channel's package fetched from the server and unpacked, as the wall does before a cell is tapped. */
	static BabyDetailActivity open(String channelId, String guid) throws Exception {
		// A null channel skips the download and unpacking and only the Intent is built; the
		// favourites test passes a table name here instead of a channel id.
		Channel channel = SourceManager.INSTANCE.getSource().getChannel(channelId);
		if (channel != null) {
			// The package is written to the channel's download file and unzipped into the parent
			// directory of its download path, after which channel.download(true) must succeed.
			CacheFileStore.writeFile(channel.getDownloadDir(), TaskProcessor.download(channel.channelUrl.getText()).data);
			ZipUtil.unzip(new File(channel.getDownloadDir()), new File(channel.getDownloadPath()).getParent() + "/");
			assertTrue(channel.download(true));
		}
		// The Intent carries three extras: channel_id, product_guid, and the class name of the
		// screen the detail was opened from.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDetailActivity.class).putExtra("channel_id", channelId)
				.putExtra("product_guid", guid).putExtra("activity", WaterfallActivity.class.getName());
		return Robolectric.buildActivity(BabyDetailActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int image(android.app.Activity a, int id) {
		// Returns the id of the resource the ImageView's drawable was created from, so tests can
		// compare it with R.drawable constants.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Takes the next Activity start recorded on the application's shadow; each call consumes one.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheChannelProductWithSalesScoreAndCommentsScrapedFromItsPage() throws Exception {
		BabyDetailActivity a = open("c1001", "g1001");
		assertEquals("碎花雪纺连衣裙", text(a, R.id.babydetail_text1));
		assertEquals("¥", text(a, R.id.babydetail_text7));
		assertEquals("168.00", text(a, R.id.babydetail_text8));
		// Opening the detail screen records the product in the browsing history.
		assertTrue(BrowsedProductBusiness.instance.exists("g1001"));

		ViewGroup comments = (ViewGroup) a.findViewById(R.id.babydetail_comments_list);
		// Score, sales count and comments fill in after the screen is built, so the test waits
		// until all four comment rows and the three texts are present.
		waitFor(() -> comments.getChildCount() == 4 && text(a, R.id.babydetail_score_score).length() > 0
				&& text(a, R.id.babydetail_salescount_count).length() > 0 && text(a, R.id.babydetail_comments_count).length() > 0);
		assertEquals("157件已售出", text(a, R.id.babydetail_salescount_count));
		assertEquals("4.5分", text(a, R.id.babydetail_score_score));
		assertEquals("评论(4)", text(a, R.id.babydetail_comments_count));
		int[] stars = { R.id.babydetail_score_star1, R.id.babydetail_score_star2, R.id.babydetail_score_star3, R.id.babydetail_score_star4,
				R.id.babydetail_score_star5 };
		// A score of 4.5 fills stars one to four, and the fifth shows as half.
		for (int i = 0; i < 4; i++) {
			assertEquals(R.drawable.babydetail_score_full, image(a, stars[i]));
		}
		assertEquals(R.drawable.babydetail_score_half, image(a, stars[4]));
		assertEquals("小**子", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_item_user)).getText().toString());
		assertEquals("2013-04-05", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_item_date)).getText().toString());
		assertEquals("面料很舒服，颜色和图片一样", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_item_content)).getText().toString());

		// a product nobody reviewed: score 0 leaves every star empty and the comment area says so
		BabyDetailActivity quiet = open("c1002", "g2003");
		waitFor(() -> text(quiet, R.id.babydetail_comments_count).length() > 0 && text(quiet, R.id.babydetail_score_score).length() > 0);
		assertEquals("评论(0)", text(quiet, R.id.babydetail_comments_count));
		for (int star : stars) {
			assertEquals(R.drawable.babydetail_score_empty, image(quiet, star));
		}
		assertEquals("加载失败", text(quiet, R.id.babydetail_comments_tips));

		// For an unknown guid in a known channel, the screen shows a toast and finishes instead of
		// displaying a product.
		BabyDetailActivity unknown = open("c1001", "g9999");
		assertEquals("该宝贝不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void favouriteToggleIsStoredAndSeenWhenOpenedFromFavourites() throws Exception {
		BabyDetailActivity a = open("c1001", "g1002");
		// The product starts out with the not-favourite icon.
		assertEquals(R.drawable.babydetail_notfav, image(a, R.id.babydetail_buy_favorite));
		// A single click stores the product in FavoriteProductBusiness, shows a toast and swaps
		// the icon.
		a.findViewById(R.id.babydetail_buy_favorite).performClick();
		assertTrue(FavoriteProductBusiness.instance.exists("g1002"));
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.babydetail_fav, image(a, R.id.babydetail_buy_favorite));

		// Reopened through the favourites table, the product is found there with the favourite
		// icon set, and a second click removes it.
		BabyDetailActivity fromFavourites = open(FavoriteProductBusiness.instance.getTableName(), "g1002");
		assertEquals("宽松条纹T恤", text(fromFavourites, R.id.babydetail_text1));
		assertEquals(R.drawable.babydetail_fav, image(fromFavourites, R.id.babydetail_buy_favorite));
		fromFavourites.findViewById(R.id.babydetail_buy_favorite).performClick();
		assertFalse(FavoriteProductBusiness.instance.exists("g1002"));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatShareCarriesTheProductAndOpeningItInWeChatShowsItsPage() throws Exception {
		BabyDetailActivity a = open("c1001", "g1004");
		// With no com.tencent.mm package installed, the first tap shows a dialog instead of
		// sending anything.
		a.findViewById(R.id.babydetail_wechat).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		// A package record for com.tencent.mm is registered with the shadow package manager, so
		// the second tap finds it and starts it.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new android.content.pm.ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		weChat.applicationInfo.metaData = new Bundle();
		weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x21020001);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		a.findViewById(R.id.babydetail_wechat).performClick();
		Intent sent = nextStarted();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The request is rebuilt from the started Intent's extras so the test can read what was
		// sent.
		req.fromBundle(sent.getExtras());
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(req.transaction.startsWith("appdata"));
		assertEquals("商城好物推荐", req.message.title);
		assertEquals("修身针织连衣裙", req.message.description);
		assertTrue(req.message.thumbData.length > 0);
		// The product travels as JSON in the extension object's extInfo; fromJson restores it, and
		// its guid must match the shared product.
		Product shared = Product.fromJson(((WXAppExtendObject) req.message.mediaObject).extInfo);
		assertEquals("g1004", shared.guid);

		// Replays the shared message as an incoming show request: WXEntryActivity must open
		// WebViewActivity with the product's best URL and then finish.
		ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
		show.message = req.message;
		Bundle extras = new Bundle();
		show.toBundle(extras);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(shared.getBestUrl(), web.getStringExtra("url"));
		assertTrue(entry.isFinishing());

		// A successful send response delivered to WXEntryActivity ends in a toast.
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		extras = new Bundle();
		resp.toBundle(extras);
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webViewLoadsPurchaseLinksWithTrackingParametersAndBackWalksItsHistory() throws Exception {
		BabyDetailActivity a = open("c1001", "g1003");
		// Waits until busy is false before tapping and reading a.product.
		waitFor(() -> !a.busy);
		a.findViewById(R.id.babydetail_moredetail).performClick();
		Intent web = nextStarted();
		assertEquals(a.product.getBestUrl(), web.getStringExtra("url"));
		assertTrue(web.getStringExtra("url").startsWith("http://a.m.taobao.com/i30003.htm?ttid="));
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, web).setup();
		WebViewActivity w = page.get();
		String url = shadowOf(w.webView).getLastLoadedUrl();
		// The web screen loads the passed URL with extra parameters appended, ending with sid
		// equal to the detail screen's page name.
		assertTrue(url, url.startsWith(web.getStringExtra("url")) && url.endsWith("&sid=" + a.getPageName()));
		// Taken through pause, stop and destroy, so this web screen is torn down before the next
		// one is built.
		page.pause().stop().destroy();

		Application app = RuntimeEnvironment.getApplication();
		WebViewActivity.start(app, "t", "http://127.0.0.1/p.html", true);
		page = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup();
		w = page.get();
		url = shadowOf(w.webView).getLastLoadedUrl();
		// The URL has no query yet, so ttid follows '?'; sid is the page name t followed by 15
		// digits.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1/p\\.html\\?ttid=400000_.+@yuikemall_android_1\\.0&imei=.*&imsi=.*&sid=t\\d{15}"));

		// With history available, BACK is consumed by going back one page rather than by finishing
		// the Activity.
		shadowOf(w.webView).setCanGoBack(true);
		assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(w.webView).getGoBackInvocations());
		assertFalse(w.isFinishing());
		page.pause().stop().destroy();
	}
}
