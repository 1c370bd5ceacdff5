/*
 * Carries a boolean answer on success, or a failure whose reason is set later.
 */
package com.selneria.yuikemallanlib.share;

public class BooleanResult extends ShareResult {

	public boolean flag;

	public BooleanResult(boolean flag) {
		super(true);
		this.flag = flag;
	}

	public BooleanResult() {
		super(false, "must call setReason() later.");
	}

}
