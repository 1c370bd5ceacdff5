/*
 * Holds one CPM ad entry: id, name, action, size, probability, target channel list and body
 * content. Values come from the cpmad XML node or from the binary stream. computeSize and
 * mergeFrom share field ids 34 to 41. These may repeat ids used by other models, because each
 * message's fields are read only within its own length.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;

public final class CpmAd extends BaseModel implements ProtoMessage {

	private static final long serialVersionUID = -4000325391446147655L;
	
	/**
	 * action falls back to 1, and width, height and probability fall back to 0, as the values
	 * passed to getChildInt. content is the node's text.
	 */
	protected CpmAd(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		this.cpmId = xmlTree.getAttribute("id", "cpmad");
		this.cpmName = xmlTree.getAttribute("name", "cpmad");
		this.action = xmlTree.getChildInt("action", "cpmad", 1);
		this.width = xmlTree.getChildInt("width", "cpmad", 0);
		this.height = xmlTree.getChildInt("height", "cpmad", 0);
		this.probability = xmlTree.getChildInt("probability", "cpmad", 0);
		this.channels = xmlTree.getAttribute("channels", "cpmad");
		this.content = xmlTree.getText("cpmad");
	}
	
	private CpmAd(boolean valid) {
		super(valid);
	}
	
	public String cpmId;
	
	public String cpmName;
	
	public int action;
	
	public int width;
	
	public int height;
	
	public int probability;
	
	/**
	 * Kept as one raw string from the channels attribute; it is not parsed here.
	 */
	public String channels;
	
	public String content;
	
	/**
	 * -1 until computeSize runs; reset it with clearCachedSize after changing any field.
	 */
	private int cachedSize = -1;
	
	@Override
	public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
    	if (cachedSize >= 0 && ignoreCache == false)
    		return cachedSize;
        int size = 0;
        size += writer.writeStringField(34, this.cpmId, ignoreCache);
        size += writer.writeStringField(35, this.cpmName, ignoreCache);
        size += writer.writeIntField(36, this.action, ignoreCache);
        size += writer.writeIntField(37, this.width, ignoreCache);
        size += writer.writeIntField(38, this.height, ignoreCache);
        size += writer.writeIntField(39, this.probability, ignoreCache);
        size += writer.writeStringField(40, this.channels, ignoreCache);
        size += writer.writeStringField(41, this.content, ignoreCache);
        cachedSize = size;
        return size;
	}

	/**
	 * Strings here use readString, which reads its own 4-byte length and then that many UTF-8
	 * bytes. So fieldLength for a string must be 4 plus the byte count, for example 7 for "abc".
	 */
	@Override
	public void mergeFrom(int length, ProtoReader reader) throws IOException {
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			switch (fieldIndex) {
				case 34:
					this.cpmId = reader.readString();
					break;
				case 35:
					this.cpmName = reader.readString();
					break;
				case 36:
					this.action = reader.readInt();
					break;
				case 37:
					this.width = reader.readInt();
					break;
				case 38:
					this.height = reader.readInt();
					break;
				case 39:
					this.probability = reader.readInt();
					break;
				case 40:
					this.channels = reader.readString();
					break;
				case 41:
					this.content = reader.readString();
					break;
				default:
					reader.skip(fieldLength);
					break;
			}
			length -= 8;
			length -= fieldLength;
		}
	}

	@Override
	public void clearCachedSize() {
		this.cachedSize = -1;
	}
}
