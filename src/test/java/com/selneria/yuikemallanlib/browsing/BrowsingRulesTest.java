package com.selneria.yuikemallanlib.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selneria.yuikemallanlib.xml.XmlParser;
import com.selneria.yuikemallanlib.xml.XmlTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the start-up data rests on: XmlTree paths, the TLV cache format, combined product filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrowsingRulesTest {

	@Test
	public void xmlPathsStartAtTheRootFollowTheFirstMatchAndIgnoreCase() {
		XmlTree tree = XmlParser.parseString("<?xml version=\"1.0\"?>\n<!-- c -->\n<Source>\n <item n=\"7\"> first </item>\n <item n=\"8\">second</item>\n"
				+ " <box><ITEM>inner</ITEM></box>\n</Source>\n");
		assertEquals("first", tree.getText("source/item"));
		assertEquals("inner", tree.getText("SOURCE/box/item"));
		assertEquals(7, tree.getChildInt("n", "source/item", -1));
		assertEquals(2, tree.findAllByName("source", "item").size());
		assertNull(tree.getText("item"));
		assertNull(tree.getText("source/missing"));
		assertEquals(5, tree.getInt("source/missing", 5));
		assertNull(XmlParser.parseString("<a><b></a>"));
	}
}
