/*
 * Holds a product id and a description read with getAttribute under the "url" argument; both stay
 * empty when the base model reports the node as invalid.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

/**
 * 商品摘要信息
 */
public final class ProductSummary extends BaseModel {

	private static final long serialVersionUID = 1162562237384542682L;
	
	public String productId = "";
	public String description = "";	//简介


	public ProductSummary() { super(true); }
	
	/**
	 * 构造方法
	 */
	public ProductSummary(XmlTree xml) {
		super(xml);
		if (this.isValid()) {
			this.productId = xml.getAttribute("id", "url");
			this.description = xml.getAttribute("description", "url");
		}
	}

}
