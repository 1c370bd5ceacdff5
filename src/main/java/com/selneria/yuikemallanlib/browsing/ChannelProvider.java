/*
 * Holds the channel catalogue: channels, categories, channel groups, ads and CPM ads. It is built
 * either from a parsed XML tree or by reading the binary form through mergeFrom. computeSize
 * writes each list under its field number through TlvWriter and caches the total. clearCachedSize
 * resets that cache here and in every item. It must be called after any list changes, or
 * computeSize keeps returning the old total.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The channel catalogue from source2.xml:
 * {@code <source><channels><channel/>...</channels><categories><category/>...</categories>
 * <groups><group/>...</groups><ads><ad/>...</ads><cpmads><cpmad/>...</cpmads></source>}.
 * In the binary form (source.tlv) each item is its own field: 1 channel, 2 category, 3 group,
 * 4 ad, 5 cpm ad.
 */
public final class ChannelProvider extends BaseModel implements ProtoMessage {

	private static final long serialVersionUID = 2914032235706310785L;

	/** The channel groups of the catalogue screen. */
	public static final class GroupData {
		public final ArrayList<AdGroup> groups = new ArrayList<AdGroup>();
	}

	public final ArrayList<Channel> channels = new ArrayList<Channel>();

	public final ArrayList<Category> categories = new ArrayList<Category>();

	public final GroupData groupData = new GroupData();

	public final ArrayList<Ad> ads = new ArrayList<Ad>();

	public final ArrayList<CpmAd> cpmAds = new ArrayList<CpmAd>();

	/**
	 * A value of -1 means no size has been computed yet.
	 */
	private int cachedSize = -1;

	public ChannelProvider(boolean valid) {
		super(valid);
	}

	public ChannelProvider(XmlTree xmlTree) {
		super(xmlTree);
		// An invalid tree leaves all five lists empty.
		if (super.isValid() == false)
			return;

		for (XmlTree node : xmlTree.findAllByName("source/channels", "channel")) {
			this.channels.add(new Channel(node));
		}
		for (XmlTree node : xmlTree.findAllByName("source/categories", "category")) {
			this.categories.add(new Category(node));
		}
		for (XmlTree node : xmlTree.findAllByName("source/groups", "group")) {
			this.groupData.groups.add(new AdGroup(node));
		}
		for (XmlTree node : xmlTree.findAllByName("source/ads", "ad")) {
			this.ads.add(new Ad(node));
		}
		for (XmlTree node : xmlTree.findAllByName("source/cpmads", "cpmad")) {
			this.cpmAds.add(new CpmAd(node));
		}
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	/**
	 * The channel with this id, ignoring case, or null.
	 */
	public Channel findChannel(String id) {
		for (Channel channel : channels) {
			if (channel.channelId.equalsIgnoreCase2(id)) {
				return channel;
			}
		}
		return null;
	}

	public Channel getChannel(String id) {
		return findChannel(id);
	}

	@Override
	public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
		// The cached total is reused unless the caller passes ignoreCache, which also passes down
		// to each item's own size.
		if (cachedSize >= 0 && ignoreCache == false)
			return cachedSize;
		int size = 0;
		// The field numbers 1 to 5 must match the cases in mergeFrom, or a written catalogue reads
		// back into the wrong lists.
		size += writer.writeMessageList(1, this.channels, ignoreCache);
		size += writer.writeMessageList(2, this.categories, ignoreCache);
		size += writer.writeMessageList(3, this.groupData.groups, ignoreCache);
		size += writer.writeMessageList(4, this.ads, ignoreCache);
		size += writer.writeMessageList(5, this.cpmAds, ignoreCache);
		cachedSize = size;
		return size;
	}

	@Override
	public void mergeFrom(int length, ProtoReader reader) throws IOException {
		// Each field costs 8 header bytes plus its body. For example, with length 30, a channel
		// field of 10 leaves 30-8-10=12, and a next field of 4 leaves 12-8-4=0, which ends the
		// loop.
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			ProtoMessage item;
			switch (fieldIndex) {
				case 1:
					// Each new item is added first and then filled by its own mergeFrom from the
					// next fieldLength bytes.
					Channel channel = new Channel(true);
					this.channels.add(channel);
					item = channel;
					break;
				case 2:
					Category category = new Category((XmlTree) null);
					this.categories.add(category);
					item = category;
					break;
				case 3:
					AdGroup group = new AdGroup("");
					this.groupData.groups.add(group);
					item = group;
					break;
				case 4:
					Ad ad = new Ad((XmlTree) null);
					this.ads.add(ad);
					item = ad;
					break;
				case 5:
					CpmAd cpmAd = new CpmAd((XmlTree) null);
					this.cpmAds.add(cpmAd);
					item = cpmAd;
					break;
				default:
					item = null;
					// An unknown field is skipped by its length, so the fields after it stay
					// aligned.
					reader.skip(fieldLength);
					break;
			}
			if (item != null) {
				item.mergeFrom(fieldLength, reader);
			}
			length -= 8;
			length -= fieldLength;
		}
	}

	@Override
	public void clearCachedSize() {
		// Items inside the lists keep their own cached sizes, so each one is cleared as well.
		this.cachedSize = -1;
		for (Channel channel : channels) {
			channel.clearCachedSize();
		}
		for (Category category : categories) {
			category.clearCachedSize();
		}
		for (AdGroup group : groupData.groups) {
			group.clearCachedSize();
		}
		for (Ad ad : ads) {
			ad.clearCachedSize();
		}
		for (CpmAd cpmAd : cpmAds) {
			cpmAd.clearCachedSize();
		}
	}
}
