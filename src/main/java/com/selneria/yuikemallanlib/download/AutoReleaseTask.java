/*
 * One-shot Runnable that releases its target under the tag plus ".autorelease".
 */
package com.selneria.yuikemallanlib.download;

class AutoReleaseTask implements Runnable {
	final CountedBitmap owner;
	
	public AutoReleaseTask(final CountedBitmap owner, final CountedBitmap countedBitmap, final String tag) {
		this.owner = owner;
		target = null;
		this.tag = null;
		done = false;
		target = countedBitmap;
		this.tag = tag;
		done = false;
	}

	private CountedBitmap target = null;
	private String tag = null;
	private boolean done = false;
	@Override
	public synchronized void run() {
		// The synchronized done flag makes a second run a no-op, such as an early drain followed
		// later by the delayed post.
		if (!done) {
			// 执行
			target.release(tag + ".autorelease");
			done = true;
		}
	}
}
