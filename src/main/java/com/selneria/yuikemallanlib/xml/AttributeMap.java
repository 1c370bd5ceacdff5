/*
 * Attribute name-to-value map for one XML element.
 */
package com.selneria.yuikemallanlib.xml;

import java.util.HashMap;

/**
 * 用来表示xml中的属性，是一个Key=>Value的数据结构
 */
public class AttributeMap extends HashMap<String,String>{
	private static final long serialVersionUID = -6969081022540954753L;
}
