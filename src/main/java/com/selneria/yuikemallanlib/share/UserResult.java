/*
 * Wraps one user on success, or a failure with a given or placeholder reason.
 */
package com.selneria.yuikemallanlib.share;

public class UserResult extends ShareResult {

	public UserInfo user;

	public UserResult(UserInfo user) {
		super(true);
		this.user = user;
	}
	public UserResult() {
		super(false, "must call setReason() later.");
	}
	public UserResult(String reason) {
		super(false, reason);
	}

}
