/*
 * Holds a point and an on/off flag read from an XML node under "hotspot". The fields keep their
 * defaults of 0, 0 and false unless the base model reports the node as valid.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

/**
 * 热点信息
 */
public final class Hotspot extends BaseModel {

	private static final long serialVersionUID = 8853901546161089561L;
	
	public int x = 0;
    public int y = 0;
    public boolean enabled = false;


    public Hotspot() { super(true); }

    /**
     * 构造方法
     */
    public Hotspot(XmlTree xml) {
        super(xml);
        if (this.isValid()) {
            this.x = xml.getChildInt("x", "hotspot", 0);
            this.y = xml.getChildInt("y", "hotspot", 0);
            this.enabled = xml.getBoolean("hotspot", false);
        }
    }
    
}
