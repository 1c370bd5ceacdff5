/*
 * Ordered child elements of an XML element.
 */
package com.selneria.yuikemallanlib.xml;

import java.util.ArrayList;

/**
 * 用来表示子节点
 */
public class NodeList extends ArrayList<XmlNode>{
	private static final long serialVersionUID = -8451208830880046098L;
}
