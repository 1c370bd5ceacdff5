/*
 * Owns the single current channel source, loaded from a binary cache file or from XML. After an
 * XML load it rewrites the cache in binary form. The source is replaced only when the new one has
 * at least one channel, so an empty load keeps the previous source.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.xml.XmlParser;
import com.selneria.yuikemallanlib.xml.XmlTree;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.StartupDownloader;

import java.io.IOException;

public final class SourceManager {
	
	private static final Logger logger = LoggerFactory.getLogger("SourceManager");
	
	public static final SourceManager INSTANCE = new SourceManager();
	private SourceManager() {}
	
	private ChannelProvider source = null;
	
	public ChannelProvider getSource() {
		return this.source;
	}
	
	public void load(String path, boolean sourcedata) {
		
		if (sourcedata) {
			ChannelProvider source = new ChannelProvider(true);
			byte[] data = CacheFileStore.readFile(path);
			ProtoReader reader = new ProtoReader(data);
			try {
				// The whole file is one message, so its full length is the byte budget.
				source.mergeFrom(data.length, reader);
				if (source.getChannels().size() > 0) {
					this.source = source;
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			XmlTree xmlTree = XmlParser.parseFile(path);
			ChannelProvider source = new ChannelProvider(xmlTree);
			if (source.getChannels().size() > 0) {
				this.source = source;
			}
		}
		
		// A source parsed from XML is cached in binary form
		if (sourcedata == false && this.source != null && this.source.isValid()) {
			// Uses the field this.source, which is still the previous source if the new XML had no
			// channels. The cached sizes are cleared first and ignoreCache is true, so every field
			// is written afresh.
			TlvWriter writer = new TlvWriter();
			source.clearCachedSize();
			try {
				source.computeSize(writer, true);
				writer.flush();
				byte[] data = writer.toByteArray();
				CacheFileStore.writeFile(CacheFileStore.INSTANCE.getSourcePath(), data);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					writer.close();
				}
				catch (IOException e) {
				}
			}
		}
	}
	
	
	
	/**
	 * With no channels loaded, it starts the downloads and a parse of the cache path, then returns
	 * false on this call whatever those load.
	 */
	public static boolean hasSource() {
		if (INSTANCE.source != null && INSTANCE.source.channels.size() > 0) {
			return true;
		}
		
		StartupDownloader.startTestDownloads();
		
		StartupDownloader.parseSource(CacheFileStore.INSTANCE.getSourcePath());
		
		return false;
	}
	
	
}
