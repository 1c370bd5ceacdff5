/*
 * Serializable holder for three strings. label and value have getters and setters, but detail can
 * only be set; this class gives no way to read it back.
 */
package com.selneria.yuikemallanlib.browsing;

import java.io.Serializable;

public class StringTriple implements Serializable {

	private static final long serialVersionUID = 4117228262247235212L;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setDetail(String detail){
		this.detail = detail;
	}
	
	private String label;
	private String value;
	private String detail;
	

}
