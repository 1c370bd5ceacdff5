package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlParser;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writes the asset src/main/assets/source.tlv (the catalogue used when neither the feed nor its
 * cache is there) from the server's seed source2.xml, with the code's own data-root host, through
 * the app's ChannelProvider and TlvWriter as SourceManager caches a feed. Not a test (surefire
 * does not pick it up); run it with
 * {@code mvn -B test -Dtest=SourceAssetGenerator -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceAssetGenerator {

	@Test
	public void write() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("stubs/server/data/dataroot/source2.xml")), StandardCharsets.UTF_8);
		// The seed's {base} placeholder gets the fixed data-root host here, so the asset carries
		// no stub-server address or port.
		ChannelProvider source = new ChannelProvider(XmlParser.parseString(xml.replace("{base}", "http://www.mall.example/")));
		TlvWriter writer = new TlvWriter();
		// Serialises through the same ChannelProvider and TlvWriter path SourceManager uses for
		// its cache, so the asset reads back like a cached feed.
		source.computeSize(writer, true);
		// Overwrites the asset in place; the path is relative to the module's working directory.
		try (FileOutputStream out = new FileOutputStream("src/main/assets/source.tlv")) {
			out.write(writer.toByteArray());
		}
	}
}
