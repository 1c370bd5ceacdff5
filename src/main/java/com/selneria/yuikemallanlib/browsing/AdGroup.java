/*
 * Describes a named group with a description, an icon flag, logo locations and a slash-separated
 * path. A group is built from XML, from a bare name, or by copying another group. It serializes
 * through computeSize and mergeFrom using field ids 34 and 36 to 40, and clearCachedSize clears
 * cachedSize.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.IOException;
import com.selneria.yuikemallanlib.R;

public final class AdGroup extends BaseModel implements ProtoMessage {

	private static final long serialVersionUID = -548983545221451180L;
	
	protected AdGroup(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		this.groupName = new Utf8Text(xmlTree.getAttribute("name", "group"));
		this.groupDescription = new Utf8Text(xmlTree.getAttribute("description", "group"));
		this.alwaysShowIcon = new Utf8Text(xmlTree.getAttribute("iconalways", "group"));
		this.logoUrl = new Utf8Text(xmlTree.getAttribute("logourl", "group"));
		this.logoLocalPath = new Utf8Text(xmlTree.getAttribute("logolocal", "group"));
		this.path = new Utf8Text(xmlTree.getText("group"));
	}
	
	/**
	 * Sets only the name; the other text fields stay null until they are assigned.
	 */
	protected AdGroup(String groupName) {
		super(true);
		this.groupName = new Utf8Text(groupName);
	}
	
    private AdGroup(boolean valid) {
    	super(valid);
    }
    
    public Utf8Text groupName = new Utf8Text("");
    
    public Utf8Text groupDescription;
    
    public Utf8Text alwaysShowIcon;
    
    public Utf8Text logoUrl;
    
    public Utf8Text logoLocalPath;
    
    public Utf8Text path;

    private int cachedSize = -1;
	
    /**
     * Resolved once when the class is initialized, so AppContext must be ready before AdGroup is
     * first used.
     */
    public static final String LABEL_TEXT = AppContext.getString3(R.string.subscribe_groupname);
    public static final String HINT_TEXT = AppContext.getString3(R.string.browsered_groupname);
    
    /**
     * Shallow copy: the new group shares this group's Utf8Text objects, and removePath replaces
     * only the copy's path with an empty one.
     */
    public AdGroup copy(boolean removePath) {
    	AdGroup group = new AdGroup(true);
    	group.groupName = this.groupName;
    	group.groupDescription = this.groupDescription;
    	group.alwaysShowIcon = this.alwaysShowIcon;
    	group.logoUrl = this.logoUrl;
    	group.logoLocalPath = this.logoLocalPath;
    	group.path = this.path;
    	
    	if (removePath) {
    		group.path = new Utf8Text("");
    	}
    	
    	return group;
    }
    
    /**
     * Joins with a slash when a path already exists: "news" plus "sports" gives "news/sports",
     * while an empty path plus "sports" gives "sports". path must be non-null here.
     */
    public void appendPath(String text) {
    	if (path.getText().length() > 0) {
    		path = new Utf8Text(path.getText() + "/" + text);
    	}
    	else {
    		path = new Utf8Text(text);
    	}
    }
    
    /**
     * Writes groupDescription (40) second, before 36 to 39. mergeFrom dispatches by id, so this
     * order does not affect reading.
     */
    @Override
    public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException {
    	if (cachedSize >= 0 && ignoreCache == false)
    		return cachedSize;
        int size = 0;
        size += writer.writeTextField(34, this.groupName, ignoreCache);
        size += writer.writeTextField(40, this.groupDescription, ignoreCache);
        size += writer.writeTextField(36, this.alwaysShowIcon, ignoreCache);
        size += writer.writeTextField(37, this.logoUrl, ignoreCache);
        size += writer.writeTextField(38, this.logoLocalPath, ignoreCache);
        size += writer.writeTextField(39, this.path, ignoreCache);
        cachedSize = size;
        return size;
    }

	/**
	 * Uses the same 8-byte-header loop as the other models; ids other than 34 and 36 to 40 are
	 * skipped by their length.
	 */
	@Override
	public void mergeFrom(int length, ProtoReader reader) throws IOException {
		while (length > 0) {
			int fieldIndex = reader.readInt();
			int fieldLength = reader.readInt();
			switch (fieldIndex) {
				case 34:
					this.groupName = reader.readUtf8Text();
					break;
				case 36:
					this.alwaysShowIcon = reader.readUtf8Text();
					break;
				case 37:
					this.logoUrl = reader.readUtf8Text();
					break;
				case 38:
					this.logoLocalPath = reader.readUtf8Text();
					break;
				case 39:
					this.path = reader.readUtf8Text();
					break;
				case 40:
					this.groupDescription = reader.readUtf8Text();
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
