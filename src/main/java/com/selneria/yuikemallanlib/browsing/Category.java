/*
 * Groups channels under an id and a name, read from category/channel XML nodes or from the binary
 * stream. In the stream each channel is its own field 47, and that field's length bounds the
 * channel's mergeFrom.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;
import java.util.ArrayList;

public final class Category extends BaseModel implements ProtoMessage {
	
	private static final long serialVersionUID = -5489883795221451180L;

	protected Category(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		this.categoryId = xmlTree.getAttribute("id", "category");
		this.categoryName = xmlTree.getAttribute("name", "category");
		
		for (XmlTree xmlChanNode : xmlTree.findAllByName("category", "channel")) {
			Channel chan = new Channel(xmlChanNode);
			this.channels.add(chan);
		}
	}
	
    private Category(boolean valid) {
    	super(valid);
    }
    
	public String categoryId;
	
	public String categoryName;
	
	/**
	 * Never null, because both XML and binary loading only append to it.
	 */
	public ArrayList<Channel> channels = new ArrayList<Channel>();

    private int cachedSize = -1;
	
    @Override
    public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
    	if (cachedSize >= 0 && ignoreCache == false)
    		return cachedSize;
        int size = 0;
        size += writer.writeStringField(45, this.categoryId, ignoreCache);
        size += writer.writeStringField(46, this.categoryName, ignoreCache);
        size += writer.writeMessageList(47, this.channels, ignoreCache);
        cachedSize = size;
        return size;
    }

	@Override
	public void mergeFrom(int length, ProtoReader reader) throws IOException {
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			switch (fieldIndex) {
				case 45:
					this.categoryId = reader.readString();
					break;
				case 46:
					this.categoryName = reader.readString();
					break;
				// A repeated field: each occurrence carries one channel, which reads fieldLength
				// bytes so the outer byte count stays aligned. Channels are appended to any
				// already present.
				case 47:
					{
						Channel chan = new Channel(true);
						chan.mergeFrom(fieldLength, reader);
						this.channels.add(chan);
					}
					break;
				default:
					reader.skip(fieldLength);
					break;
			}
			length -= 8;
			length -= fieldLength;
		}
	}

	/**
	 * Also clears each channel, because this message's size includes theirs and a stale child size
	 * would leave the total stale.
	 */
	@Override
	public void clearCachedSize() {
		this.cachedSize = -1;
		
		for (Channel chan : channels) {
			chan.clearCachedSize();
		}
	}
}
