/*
 * Holds a fixed reference to a WebViewActivity, set once in the constructor.
 */
package com.selneria.yuikemallanlib.appx;

class WebViewRef {
	WebViewRef(WebViewActivity activity){
		this.activity = activity;
	}
	
	final WebViewActivity activity;
}
