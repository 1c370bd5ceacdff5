/*
 * Describes an integer rectangle with an enabled flag, built empty, from four values, or from an
 * XML node read relative to a named parent. formatRect renders it as "x,y,width,height", toString
 * reuses that, and isNear compares it with a float rectangle.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.Serializable;

/**
 * 矩形区域信息
 */
public final class Region extends BaseModel implements Serializable {

	private static final long serialVersionUID = -5473834891801901661L;

	public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public boolean enabled = false;

    public Region() { super(true); }
    
    public Region(int x,int y,int width,int height) { 
    	super(true); 
    	this.x = x;
    	this.y = y;
    	this.width = width;
    	this.height = height;
    }

    /**
     * 构造方法
     */
    public Region(XmlTree xml, String parent) {
        // Values are read only when the base model accepts the node; otherwise all numbers stay 0
        // and enabled stays false.
        super(xml);
        if (this.isValid()) {
            this.x = xml.getChildInt("x", parent, 0);
            this.y = xml.getChildInt("y", parent, 0);
            this.width = xml.getChildInt("width", parent, 0);
            this.height = xml.getChildInt("height", parent, 0);
            this.enabled = xml.getBoolean(parent, false);
        }
    }
    
    @Override
    public String toString() {
    	return this.formatRect();
    }
    
    /**
     * 以{x},{y},{width},{height}的格式返回字符串
     */
    public String formatRect() {
    	return String.format("%d,%d,%d,%d", x, y, width, height);
    }
    
    /**
     * 测定指定的浮点矩形是否接近于该Rect矩形的位置尺寸。<br/>
     * 若接近，则说明庶几相同。
     */
    public boolean isNear(float x,float y,float width,float height) {
    	// Each of the four values must differ by strictly less than 1 in either direction. For
    	// example, x 10.9 against 10 passes, while 11.0 fails because the difference equals dt.
    	float dt = 1f;
    	if (x - this.x <= -dt || x - this.x >= dt) return false;
    	if (y - this.y <= -dt || y - this.y >= dt) return false;
    	if (width - this.width <= -dt || width - this.width >= dt) return false;
    	if (height - this.height <= -dt || height - this.height >= dt) return false;
    	return true;
    }
    
    
}
