/*
 * Starts a StubServer and waits for the app's own start-up to load the catalogue, write its TLV
 * cache and apply Parameter values. It then checks the served catalogue and configuration. Finally
 * it reloads the catalogue from the cache file through SourceManager.load and checks that the new
 * ChannelProvider carries the same fields. Its await helper is shared with ChannelPackageTest.
 */
package com.selneria.yuikemallanlib.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selneria.stubserver.StubServer;
import com.selneria.yuikemallanlib.download.CacheFileStore;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job: the Application's start (server started by StubServerListener) loads the catalogue and the configuration; a restart reads them back from source.tlv. */
@RunWith(RobolectricTestRunner.class)
public class StartupDataTest {
	static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 400 times at 50 ms, about 20 seconds, running main-looper tasks on each
		// pass. The final assert makes a timeout fail the test.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void startLoadsServedCatalogueAndConfigAndARestartReadsTheCache() throws Exception {
		String base = StubServer.start(0);
		final File tlv = new File(CacheFileStore.INSTANCE.getSourcePath());
		// Ready only once the source is set, the cache file is non-empty and the wechat flag reads
		// true, so the configuration has been applied as well.
		await(() -> SourceManager.INSTANCE.getSource() != null && tlv.length() > 0 && Parameter.wechat_xxok.getBoolean(false));
		ChannelProvider served = SourceManager.INSTANCE.getSource();
		assertEquals(3, served.getChannels().size());
		// The lookup by "C1002" shows channel ids match regardless of case. Channel URLs are built
		// on the base that start returned.
		assertEquals(base + "dataroot/channel/c1002.zip", served.findChannel("C1002").channelUrl.getText());
		assertEquals("c1001/c1002/c1003", served.groupData.groups.get(2).path.getText());
		assertEquals(3, served.ads.size());
		assertTrue(served.ads.get(1).openInWebView);
		assertEquals(base, Parameter.selneria_rootdata_ipaddr.getValue());
		assertEquals(1048576, Parameter.serv_apk_size.getInt(-1));

		// A new start reads the catalogue back from the cache (StartupDownloader.parseSource's job), with no download.
		ChannelProvider before = SourceManager.INSTANCE.getSource();
		// Loading from the cache must install a new provider object, not keep the served one.
		SourceManager.INSTANCE.load(tlv.getPath(), true);
		ChannelProvider cached = SourceManager.INSTANCE.getSource();
		assertNotSame(before, cached);
		assertEquals("极客数码", cached.findChannel("c1002").channelName.getText());
		assertEquals(base + "dataroot/channel/c1002.zip", cached.findChannel("c1002").channelUrl.getText());
		assertEquals(2, cached.findChannel("c1002").newArrivals);
		assertEquals("数码节", cached.ads.get(1).innerWebviewTitle.getText());
		assertEquals(50, cached.cpmAds.get(0).height);
		assertEquals("stub_wechat_appid", Parameter.wechat_appid.getValue());
	}
}
