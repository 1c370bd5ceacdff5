/*
 * Error carrying an API or local code, a message and an optional detail. describe joins these into
 * one text, which showInActivity and showInFragment show as a long toast. The fragment version
 * shows nothing unless the fragment is visible.
 */
package com.selneria.yuikemall.engine;

import android.widget.Toast;

import org.json.JSONException;
import com.selneria.yuikemallanlib.appx.BaseActivity;
import com.selneria.yuikemallanlib.appx.fragment.BaseFragment;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.io.IOException;

public class SelneriaException extends Exception {
	private static final long serialVersionUID = 8140160329047542931L;
	
	protected int code;
	protected String message;
	protected String detail;
	
	public SelneriaException(int code, IOException e){
		this.code = code;
		// A null cause is stored as the text "null".
		message = e != null? e.toString():"null";
	}
	public SelneriaException(int code, JSONException e){
		this.code = code;
		message = e != null? e.toString():"null";
	}
	public SelneriaException(int code, String message){
		this.code = code;
		this.message = message;
	}
	public SelneriaException(int code, String message, String detail){
		this.code = code;
		this.message = message;
		this.detail = detail;
	}
	
	public void showInFragment(BaseFragment fragment){
		if(fragment.isVisible()){
			Toast.makeText(fragment.getActivity(), describe(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void showInActivity(BaseActivity activity){
		Toast.makeText(activity, describe(), Toast.LENGTH_LONG).show();
	}
	
	public String describe(){
		// Example: code 25, message "not login" and detail set to a URL give "URL / not login
		// (25)"; without a detail the text is "not login (25)".
		return StringUtils.isEmpty(detail) 
				? (message+" ("+code+")") 
				: (detail + " / "+ message + " (" + code + ")"); 
	}
}
