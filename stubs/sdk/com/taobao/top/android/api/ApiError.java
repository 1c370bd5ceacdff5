// Stand-in for the Taobao TOP Android SDK (com.taobao.top.android.api.ApiError): the error a TOP
// call answers with (code and message).
package com.taobao.top.android.api;

public class ApiError {
	private final String errorCode;
	private final String msg;

	public ApiError(String errorCode, String msg) {
		this.errorCode = errorCode;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return errorCode + ":" + msg;
	}
}
