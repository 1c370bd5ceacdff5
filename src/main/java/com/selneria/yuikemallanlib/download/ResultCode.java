/*
 * Outcome codes for one download attempt, each carrying a resource id; codes built with the
 * no-argument constructor all share one default id.
 */
package com.selneria.yuikemallanlib.download;

enum ResultCode {
	CODE_OK,
	CODE_MALFORMED_URL_ERR,
	CODE_OPEN_CONNECTION_ERR,
	CODE_CONNECT_ERR(2131165310),
	CODE_GET_INPUT_STREAM_ERR(2131165311),
	CODE_IS_READ_ERR,
	CODE_IS_CLOSE_ERR,
	CODE_FOS_CLOSE_ERR;

	ResultCode() {
		this(2131165312);
	}

	ResultCode(int resourceId) {
		this.resourceId = resourceId;
	}

	public final int resourceId;
}
