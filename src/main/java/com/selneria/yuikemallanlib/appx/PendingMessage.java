/*
 * Holds the what code and the channel of a message that arrived before YuikemallActivity finished
 * loading its grid, so that LoadGridTask can replay it later.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.browsing.Channel;

class PendingMessage{
	final YuikemallActivity activity;
	
	public int what;

	public Channel item;
	
	public PendingMessage(YuikemallActivity activity, int what, Channel item){
		this.activity = activity;
		
		this.what = what;
		this.item = item;
	}
}
