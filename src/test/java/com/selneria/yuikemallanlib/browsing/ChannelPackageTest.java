/*
 * Waits for the catalogue loaded at app start, then takes channel c1001 through download, saving,
 * unzipping and loading. It then queries the channel's products through ProductBusiness with
 * different filters and sort orders, comparing guid lists built by guids. A product found this way
 * must survive a JSON round trip. A last part checks that ZipUtil unpacks a folder entry and
 * Chinese file names.
 */
package com.selneria.yuikemallanlib.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.DownloadRequest;
import com.selneria.yuikemallanlib.download.TaskProcessor;
import com.selneria.yuikemallanlib.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a channel package downloads, unpacks and opens, and its products come back sorted and filtered. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPackageTest {

	private static List<String> guids(List<Product> products) {
		List<String> guids = new ArrayList<String>();
		for (Product p : products) {
			guids.add(p.guid);
		}
		return guids;
	}

	@Test
	public void packageDownloadsUnpacksOpensAndAnswersQueries() throws Exception {
		// Reuses StartupDataTest.await to poll until SourceManager holds the catalogue from the
		// app's start.
		StartupDataTest.await(() -> SourceManager.INSTANCE.getSource() != null);
		Channel channel = SourceManager.INSTANCE.getSource().getChannel("c1001");

		// As the channel launcher's download callback does: save the zip, unpack it, load the channel.
		DownloadRequest request = TaskProcessor.download(channel.channelUrl.getText());
		assertTrue(request.isSuccess());
		// The order matters: the zip is written to the download dir, unpacked beside the download
		// path, and only then does download(true) load the unpacked channel and set its tag.
		CacheFileStore.writeFile(channel.getDownloadDir(), request.data);
		ZipUtil.unzip(new File(channel.getDownloadDir()), new File(channel.getDownloadPath()).getParent() + "/");
		assertTrue(channel.download(true));
		assertEquals("pr_value", channel.tag);

		// The channel's file info is started before the queries and stopped after them.
		channel.getFileInfo().start();
		ProductBusiness products = channel.getDetail();
		// The pr_value ordering must return all five seed products in this exact order.
		assertEquals(List.of("g1003", "g1001", "g1004", "g1005", "g1002"),
				guids(products.queryProducts(null, null, null, " pr_value+0 desc", 0, 30, 1)));
		assertEquals(List.of("g1004", "g1005"), guids(products.queryProducts(null, "包邮", null, " volume+0 desc", 1, 3, 1)));
		List<Product> found = products.queryProducts("雪纺", "包邮", "上衣", " list_time desc", 0, 30, 1);
		assertEquals(List.of("g1005"), guids(found));
		assertEquals("79.00", found.get(0).priceInfo.value);
		assertTrue(found.get(0).images.get(0).url.endsWith("img/g1005.png"));
		// The JSON round trip must keep the best URL, the price value and the first image URL.
		Product shared = Product.fromJson(found.get(0).toJson());
		assertEquals(found.get(0).getBestUrl(), shared.getBestUrl());
		assertEquals("79.00", shared.priceInfo.value);
		assertEquals(found.get(0).images.get(0).url, shared.images.get(0).url);
		channel.getFileInfo().stop();

		// a package with a folder entry and Chinese names unpacks too
		File zip = File.createTempFile("package", ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry comes before the file. Unzipping must create the folder and write the
		// three-byte file under its Chinese name.
		out.putNextEntry(new ZipEntry("频道/"));
		out.putNextEntry(new ZipEntry("频道/商品.db"));
		out.write(new byte[] {1, 2, 3});
		out.close();
		File dir = new File(zip.getPath() + ".d");
		ZipUtil.unzip(zip, dir.getPath());
		assertEquals(3, new File(dir, "频道/商品.db").length());
	}
}
