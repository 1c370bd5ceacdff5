/*
 * Lists the API's ret codes; SelneriaApi.request compares a reply's ret against the code of each
 * accepted constant.
 */
package com.selneria.yuikemall.engine;

public enum ErrorCode {
	kError_OperationFailed(-1),
	kCode_Success(0),
	kError_InvalidMethod(22),
	kError_LoginFailed(23),
	kError_NotHavePermission(24),
	kError_NotLogin(25),
	kError_SessionIllegal(26),
	
	kError_SearchResultEmpty(1000),
	kError_UnKnow(1001);
	
	public final int code;
	
	private ErrorCode(int code){
		this.code = code;
	}
}
