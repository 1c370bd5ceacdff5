package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlNode;
import com.selneria.yuikemallanlib.xml.XmlTree;

/**
 * Reads config_android.xml, {@code <config><name>value</name>...</config>} with one element per
 * Parameter, into Parameter. Elements that are absent leave the value as it was; a null tree (a
 * failed parse) changes nothing.
 */
public class ParameterInitializer {

	public ParameterInitializer(XmlTree xmlTree) {
		if (xmlTree == null || xmlTree.getRoot() == null) {
			return;
		}
		for (Parameter p : Parameter.values()) {
			XmlNode node = xmlTree.findNode("config/" + p.name());
			if (node != null) {
				// A present but empty element stores "", which getValueOr and getBoolean then
				// treat as unset.
				p.setValue(node.getText() == null ? "" : node.getText());
			}
		}
	}
}
