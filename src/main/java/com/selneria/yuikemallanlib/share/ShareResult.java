/*
 * Holds a success flag and a reason text. A failure reason is trimmed when the object is built,
 * and the no-argument form fails with a placeholder reason.
 */
package com.selneria.yuikemallanlib.share;

public class ShareResult {
	public boolean success = false;
	private String reason  = "???";

	public ShareResult(boolean success, String reason) {
		super();
		this.success = success;
		this.reason = reason;
		if (!success) this.reason = reason.trim();	// 失败时去掉原因首尾的空白
	}

	public String getReason() {
		return this.reason;
	}

	public ShareResult() {
		this(false, "must call setReason() later.");
	}

	public ShareResult(boolean success) {
		this(success, null);
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
