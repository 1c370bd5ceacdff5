/*
 * One parsed XML element: trimmed name and text, its child list, attribute map, depth and parent
 * link.
 */
package com.selneria.yuikemallanlib.xml;

/**
 * 用来表示xml中的一个"<名称 属性></名称>"节点
 */
public class XmlNode{
	private String name;
	private String text;
	public NodeList children = new NodeList();
	public AttributeMap attributes = new AttributeMap();
	//所在的层级，最外层level=1
	public int depth;
	//父节点，根节点无父节点
	public XmlNode parent;
	
	public XmlNode(int level){
		this.depth = level;
	}
	
	public String getName(){
		return name;
	}
	
	public String getText(){
		return text;
	}
	
	public String getAttribute(String key){
		// Returns the trimmed attribute value, or null when the key is absent or maps to null.
		return (attributes!=null&&attributes.containsKey(key))?((attributes.get(key)==null)?null:attributes.get(key).trim()):null;
	}
	
	public void setName(String s){
		// Null stays null; any other name is stored trimmed.
		this.name = (s == null) ? s : s.trim();
	}

	public void setText(String s){
		this.text = (s==null)?s:s.trim();
	}
}
