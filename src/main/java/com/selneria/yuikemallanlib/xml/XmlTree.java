/*
 * Read-only query wrapper around a parsed root. Paths are "/"-separated element names, matched
 * without regard to case and starting with the root's own name, for example "config/server/port".
 * Lookup follows the first child matching each step. The typed getters return the caller's default
 * when the node is missing or its text does not parse.
 */
package com.selneria.yuikemallanlib.xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Xml树形结构 
 */
public class XmlTree{
	private final XmlNode root;
	
	public XmlTree(XmlNode root) {
		this.root = root;
	}

	private XmlNode findNodeRecursive(String[] names, int cIndex, XmlNode node){
		if(cIndex<0 || cIndex >= names.length){
			return null;
		}
		
		// Each step descends only into the first child with the next name. If that branch fails,
		// later siblings with the same name are not tried.
		if(!node.getName().equalsIgnoreCase(names[cIndex]))
			node = null;
		else if(names.length-1 != cIndex)
		{
			for(XmlNode subnode : node.children){
				if(subnode.getName().equalsIgnoreCase(names[cIndex+1])){
					node = findNodeRecursive(names, cIndex+1, subnode);
					return node;
				}
			}
			node = null;
		}
		
		return node;
	}
	
	public XmlNode findNode(String path){
		String[] names = path.split("/");
		XmlNode node = findNodeRecursive(names,0,this.root);
		return node;
	}
	
	public XmlNode getRoot(){
		return this.root;
	}

	/**
	 * When nothing matches, the returned tree has a null root.
	 */
	public XmlTree select(String path){
		String[] names = path.split("/");
		XmlNode node = findNodeRecursive(names,0,this.root);
		XmlTree subtree = new XmlTree(node);
		return subtree;
	}
	
	public NodeList getChildren(String path){
		NodeList list = null;
		// The NullPointerException from a missing node, or from a null root, is caught and gives
		// null.
		try {
			list = findNode(path).children;
		} catch (NullPointerException e) {
		
		}
		
		return list;
	}
	
	public AttributeMap getAttributes(String path){
		AttributeMap attrs = null;
		try {
			attrs = findNode(path).attributes;
		} catch (NullPointerException e) {
		
		}
		return attrs;
	}
	
	public String getText(String path){
		String text = null;
		try {
			text = findNode(path).getText();
		} catch (NullPointerException e) {
			
		}
		
		return text;
	}
	
	public String getAttribute(String key,String path){
		String attr = null;
		try {
			attr = getAttributes(path).get(key);
		} catch (NullPointerException e) {
			
		}
		
		return attr;
	}
	
	/**
	 * Returns every direct child of the node at path with the given name, each wrapped as its own
	 * tree. The list is empty when the path is not found.
	 */
	public ArrayList<XmlTree> findAllByName(String path,String nodeName){
		ArrayList<XmlTree> trees = new ArrayList<XmlTree>();
		
		NodeList children = getChildren(path);
		
		if(children!=null){
			for(XmlNode child : children){
				if(child.getName().equalsIgnoreCase(nodeName)){
					trees.add(new XmlTree(child));
				}
			}
		}
		
		return trees;
	}
	
	public int getInt(String path,int defaultValue){
		String value = getText(path);
		// Missing text (null) or non-numeric text both fall back to defaultValue.
		try {
			int i = Integer.parseInt(value);
			return i;
		} catch (Exception e) {
		}
		
		return defaultValue;
	}

	public boolean getBoolean(String path,boolean defaultValue){
		String value = getText(path);
		try {
			// Only missing text falls back to the default. Any text other than "true" in any case,
			// for example "yes", gives false.
			boolean b = Boolean.parseBoolean(value.toLowerCase());
			return b;
		} catch (Exception e) {
		}
		
		return defaultValue;
	}
	
	public Date getDate(String path,Date defaultValue) {
		String value = getText(path);
		Date date = null;
		try {
			// Tries the dash format first, then the slash format, both with time in seconds.
			// defaultValue is returned only if both fail.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
		} catch (Exception e) {
			try {
				date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(value);
			} catch (Exception e1) {
				return defaultValue;
			}
		}
		return date;
	}
	
	/**
	 * Parses the attribute named key on the node at path, falling back to defaultValue.
	 */
	public int getChildInt(String key,String path,int defaultValue){
		String value = getAttribute(key,path);
		try {
			int i = Integer.parseInt(value);
			return i;
		} catch (Exception e) {		
		}
		return defaultValue;
	}
}
