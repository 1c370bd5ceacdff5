/*
 * Carries a reply's ret code and msg back to the caller; succeeded only marks that setResult ran,
 * whatever the code.
 */
package com.selneria.yuikemall.engine;

public class ApiResult {
	public boolean succeeded = false;
	public Integer code = null;
	public String message = null;
	public void setResult(int code,String message){
		succeeded = true;
		this.code = code;
		this.message = message;
	}
}
