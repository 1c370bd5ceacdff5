/*
 * Checks two formats the start-up data rests on. The first is path lookup on an XmlTree parsed by
 * XmlParser. The second is the TLV round trip through TlvWriter and ProtoReader, including reading
 * the bundled source.tlv asset into a ChannelProvider and checking its channels, categories,
 * groups and ads.
 */
package com.selneria.yuikemallanlib.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selneria.yuikemallanlib.xml.XmlParser;
import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the start-up data rests on: XmlTree paths and the TLV form of the catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingRulesTest {

	@Before
	public void loadGroupLabelsWhileTheAppIsUp() {
		// AdGroup reads its labels from the app once, when its class loads; a start-up thread
		// still running after the previous test's onTerminate must not be the first to load it.
		assertTrue(AdGroup.LABEL_TEXT.length() > 0);
	}

	@Test
	public void xmlPathsStartAtTheRootFollowTheFirstMatchAndIgnoreCase() {
		XmlTree tree = XmlParser.parseString("<?xml version=\"1.0\"?>\n<!-- c -->\n<Source>\n <item n=\"7\"> first </item>\n <item n=\"8\">second</item>\n"
				+ " <box><ITEM>inner</ITEM></box>\n</Source>\n");
		// Paths begin at the root element and match names regardless of case ("SOURCE", "ITEM").
		// Text is trimmed, so " first " reads as "first". Of two matching items, the first is
		// used, and its attribute n gives 7.
		assertEquals("first", tree.getText("source/item"));
		assertEquals("inner", tree.getText("SOURCE/box/item"));
		assertEquals(7, tree.getChildInt("n", "source/item", -1));
		assertEquals(2, tree.findAllByName("source", "item").size());
		// A path that does not start at the root, or has a missing step, yields null. getInt
		// returns its default in that case.
		assertNull(tree.getText("item"));
		assertNull(tree.getText("source/missing"));
		assertEquals(5, tree.getInt("source/missing", 5));
		// Unbalanced markup makes parseString return null rather than a partial tree.
		assertNull(XmlParser.parseString("<a><b></a>"));
	}

	@Test
	public void tlvValuesAndTheBundledCatalogueReadBack() throws Exception {
		TlvWriter writer = new TlvWriter();
		// A negative int and a date with milliseconds must both read back exactly, so neither the
		// sign nor the milliseconds are lost.
		writer.writeInt(-2);
		writer.writeDate(new Date(1364778000123L));
		ProtoReader reader = new ProtoReader(writer.toByteArray());
		assertEquals(-2, reader.readInt());
		assertEquals(1364778000123L, reader.readDate().getTime());

		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("source.tlv");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Copies the whole asset into memory, because mergeFrom takes the total length as its
		// first argument.
		for (int b = in.read(); b >= 0; b = in.read()) {
			bytes.write(b);
		}
		// The bundled catalogue must read back three channels, their fields, group labels equal to
		// AdGroup.LABEL_TEXT, and ad settings.
		ChannelProvider bundled = new ChannelProvider(true);
		bundled.mergeFrom(bytes.size(), new ProtoReader(bytes.toByteArray()));
		assertEquals(3, bundled.getChannels().size());
		assertEquals("http://www.mall.example/dataroot/channel/c1003.zip", bundled.findChannel("c1003").channelUrl.getText());
		assertEquals(3, bundled.findChannel("c1001").newArrivals);
		assertEquals(2, bundled.categories.get(1).channels.size());
		assertEquals(AdGroup.LABEL_TEXT, bundled.groupData.groups.get(0).groupName.getText());
		assertEquals(3, bundled.ads.get(1).adType);
		assertTrue(bundled.ads.get(1).openInWebView);
		assertEquals(50, bundled.cpmAds.get(0).height);
	}
}
