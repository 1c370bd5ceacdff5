/*
 * Holds one advertisement entry, filled from an XML tree or from a binary field stream read by
 * mergeFrom. Each field has a fixed numeric id that computeSize and mergeFrom share. mergeFrom
 * assigns by id, so the two must agree on ids but not on order. cachedSize keeps the last computed
 * size until clearCachedSize resets it.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;

public final class Ad extends BaseModel implements ProtoMessage {

	private static final long serialVersionUID = 5522281302120476272L;
	
	/**
	 * When the tree has no root, every field keeps its declared default. adType passes 2 to
	 * getChildInt as the fallback when its child is missing.
	 */
	protected Ad(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		this.adId = new Utf8Text(xmlTree.getAttribute("ad_id", "ad"));
		this.photoUrl = new Utf8Text(xmlTree.getAttribute("photourl", "ad"));
		this.adType = xmlTree.getChildInt("ad_type", "ad", 2);
		this.title = new Utf8Text(xmlTree.getAttribute("title", "ad"));
		this.description = new Utf8Text(xmlTree.getAttribute("desc", "ad"));
		this.linkUrl = new Utf8Text(xmlTree.getText("ad/linkurl"));
		this.weiboMessage = new Utf8Text(xmlTree.getText("ad/weibo_message"));
		this.channelFollow = new Utf8Text(xmlTree.getText("ad/channel_follow"));
		this.channelId = new Utf8Text(xmlTree.getText("ad/channel_id"));
		// Read from its own node, defaulting to true.
		this.openInWebView = xmlTree.getBoolean("ad/url_inner_webview", true);
		this.innerWebviewTitle = new Utf8Text(xmlTree.getText("ad/url_inner_webview_title"));
	}
	
	private Ad(boolean valid) {
		super(valid);
	}
	
	public Utf8Text adId = new Utf8Text("");
	
	public int adType = 2;
	
	public Utf8Text title = new Utf8Text("");
	
	public Utf8Text description = new Utf8Text("");
	
	private Utf8Text photoUrl;
	
	public Utf8Text linkUrl;
	
	public Utf8Text weiboMessage;
	
	public Utf8Text channelFollow;
	
	public Utf8Text channelId;
	
	public boolean openInWebView;
	
	public Utf8Text innerWebviewTitle;

	/**
	 * -1 means no size is cached. Changing a public field does not reset it, so call
	 * clearCachedSize before recomputing after a change.
	 */
	private int cachedSize = -1;
	
	public String getPhotoUrl() {
		return photoUrl.getText();
	}
	
	/**
	 * Returns the sum of the writer's per-field results. If a size is cached and ignoreCache is
	 * false, it returns at once without passing any field to the writer, so a pass that must emit
	 * bytes has to use ignoreCache true.
	 */
	@Override
	public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
    	if (cachedSize >= 0 && ignoreCache == false)
    		return cachedSize;
        int size = 0;
        size += writer.writeTextField(0, this.adId, ignoreCache);
        size += writer.writeIntField(1, this.adType, ignoreCache);
        size += writer.writeTextField(2, this.title, ignoreCache);
        size += writer.writeTextField(3, this.description, ignoreCache);
        size += writer.writeTextField(4, this.photoUrl, ignoreCache);
        size += writer.writeTextField(6, this.linkUrl, ignoreCache);
        size += writer.writeTextField(7, this.weiboMessage, ignoreCache);
        size += writer.writeTextField(8, this.channelFollow, ignoreCache);
        size += writer.writeTextField(9, this.channelId, ignoreCache);
        size += writer.writeBooleanField(10, this.openInWebView, ignoreCache);
        size += writer.writeTextField(11, this.innerWebviewTitle, ignoreCache);
        cachedSize = size;
        return size;
	}

	/**
	 * Consumes length bytes of fields. Each step subtracts 8 header bytes plus fieldLength; for
	 * example, length 20 holding one int field (8 + 4) leaves 8 for the next field. Known ids go
	 * to the matching reader call and unknown ids are skipped, so fieldLength must equal what that
	 * call consumes.
	 */
	@Override
	public void mergeFrom(int length, ProtoReader reader) throws IOException {
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			switch (fieldIndex) {
				case 0:
					this.adId = reader.readUtf8Text();
					break;
				case 1:
					this.adType = reader.readInt();
					break;
				case 2:
					this.title = reader.readUtf8Text();
					break;
				case 3:
					this.description = reader.readUtf8Text();
					break;
				case 4:
					this.photoUrl = reader.readUtf8Text();
					break;
				case 6:
					this.linkUrl = reader.readUtf8Text();
					break;
				case 7:
					this.weiboMessage = reader.readUtf8Text();
					break;
				case 8:
					this.channelFollow = reader.readUtf8Text();
					break;
				case 9:
					this.channelId = reader.readUtf8Text();
					break;
				case 10:
					this.openInWebView = reader.readBoolean();
					break;
				case 11:
					this.innerWebviewTitle = reader.readUtf8Text();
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
