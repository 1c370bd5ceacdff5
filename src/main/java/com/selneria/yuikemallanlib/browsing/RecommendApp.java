/*
 * Holds one recommended app's id, name, description, logo URL, download URL and third-party URL.
 * Values come from an App XML node or from the binary stream. save and load keep them in
 * RecommendAppList's shared preferences under keys built from a slot index, so an app saved at one
 * index is rebuilt by load with the same index.
 */
package com.selneria.yuikemallanlib.browsing;

import android.content.SharedPreferences;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;

public final class RecommendApp extends BaseModel implements ProtoMessage {

	private static final long serialVersionUID = -1478666734058639702L;
	
	/**
	 * Reads each field from a child path under App; RecommendAppList saves the instances built
	 * here.
	 */
	protected RecommendApp(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		this.appId = new Utf8Text(xmlTree.getText("App/id"));
		this.appName = new Utf8Text(xmlTree.getText("App/name"));
		this.appDescription = new Utf8Text(xmlTree.getText("App/description"));
		this.appLogoUrl = new Utf8Text(xmlTree.getText("App/logo_url"));
		this.appDownloadUrl = new Utf8Text(xmlTree.getText("App/download_url"));
		this.appUrlForThird = new Utf8Text(xmlTree.getText("App/appurlforthird"));
		return;
	}
	
    private RecommendApp(boolean valid) {
    	super(valid);
    }
    
    /**
     * Writes six keys named app<index>.<field>; for example, index 2 gives "app2.name". commit
     * writes synchronously and overwrites an existing slot. Every field must be non-null, because
     * toString is called on each one.
     */
    public void save(int index) {
    	SharedPreferences.Editor editor = RecommendAppList.prefs.edit();
    	editor.putString("app"+index+".id", this.appId.toString());
    	editor.putString("app"+index+".name", this.appName.toString());
    	editor.putString("app"+index+".description", this.appDescription.toString());
    	editor.putString("app"+index+".logo_url", this.appLogoUrl.toString());
    	editor.putString("app"+index+".download_url", this.appDownloadUrl.toString());
    	editor.putString("app"+index+".appurlforthird", this.appUrlForThird.toString());
    	editor.commit();
    }
    
    /**
     * Always returns a valid instance: missing keys read as empty strings, so a slot that was
     * never saved yields an app with every field empty.
     */
    public static RecommendApp load(int index) {
    	RecommendApp item = new RecommendApp(true);
    	item.appId = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".id", ""));
    	item.appName = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".name", ""));
    	item.appDescription = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".description", ""));
    	item.appLogoUrl = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".logo_url", ""));
    	item.appDownloadUrl = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".download_url", ""));
    	item.appUrlForThird = new Utf8Text(RecommendAppList.prefs.getString("app"+index+".appurlforthird", ""));
        return item;
    }

    public Utf8Text appId;
    
    public Utf8Text appName;
    
    public Utf8Text appDescription;
    
    public Utf8Text appLogoUrl;
    
    public Utf8Text appDownloadUrl;
    
    public Utf8Text appUrlForThird;

    /**
     * -1 until computed; clearCachedSize resets it after fields change.
     */
    private int cachedSize = -1;
    
    /**
     * Uses ids 98 to 103. A cached size is returned without touching the writer unless ignoreCache
     * is true.
     */
    @Override
    public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
    	if (cachedSize >= 0 && ignoreCache == false)
    		return cachedSize;
        int size = 0;
        size += writer.writeTextField(98, appId, ignoreCache);
        size += writer.writeTextField(99, appName, ignoreCache);
        size += writer.writeTextField(100, appDescription, ignoreCache);
        size += writer.writeTextField(101, appLogoUrl, ignoreCache);
        size += writer.writeTextField(102, appDownloadUrl, ignoreCache);
        size += writer.writeTextField(103, appUrlForThird, ignoreCache);
        cachedSize = size;
        return size;
    }
    
	@Override
	public void mergeFrom(int length, ProtoReader reader)
			throws IOException {
		// Each field: 4-byte id, 4-byte payload length, then the payload
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			switch (fieldIndex) {
				case 98:
					this.appId = reader.readUtf8Text();
					break;
				case 99:
					this.appName = reader.readUtf8Text();
					break;
				case 100:
					this.appDescription = reader.readUtf8Text();
					break;
				case 101:
					this.appLogoUrl = reader.readUtf8Text();
					break;
				case 102:
					this.appDownloadUrl = reader.readUtf8Text();
					break;
				case 103:
					this.appUrlForThird = reader.readUtf8Text();
					break;
				default:
					reader.skip(fieldLength);
					break;
			}
			// Subtracts the 8 header bytes and the payload, so a text field with a 1-byte body
			// (4-byte length plus 1 byte) takes 13 from length.
			length -= 8;
			length -= fieldLength;
		}
	}

	@Override
	public void clearCachedSize() {
		this.cachedSize = -1;
	}
}
