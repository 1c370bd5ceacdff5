/*
 * Turns Weibo SDK callbacks into a single result object of type T. Subclasses parse successful
 * responses in parseResponse, and any failure builds a fresh T by reflection and fills in its
 * reason. result stays null until a callback has run. resultClass needs an accessible no-argument
 * constructor, or the reflection failure is rethrown as a RuntimeException.
 */
package com.selneria.yuikemallanlib.share;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class WeiboRequestListener<T extends ShareResult> implements RequestListener{
	final SinaWeibo weibo;
	T result;
	private Class<T> resultClass;

	protected WeiboRequestListener(SinaWeibo weibo, Class cls){
		this.weibo = weibo;
		this.result = null;
		this.resultClass = null;
		this.resultClass = cls;
	}

	public final void onComplete(String response) {
		try {
			// A WeiboException from parsing goes through onError so repeat-content errors are
			// recognized; a JSONException only takes the exception's message.
			this.result = parseResponse(response);
		}catch (WeiboException weiboException) {
			this.onError(weiboException);
		}catch (JSONException jsonException) {
			this.fillErrorResult(jsonException);
		}
	}

	private final void fillErrorResult(Exception weiboException) {
		try {
			this.result = resultClass.newInstance();
			// A null or empty message falls back to the exception's string form.
			if(weiboException.getMessage() != null && weiboException.getMessage().length() > 0)
				this.result.setReason(weiboException.getMessage());
			else
				this.result.setReason(weiboException.toString());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.toString());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public abstract T parseResponse(String json) throws WeiboException, JSONException;

	/**
	 * I/O failures get the same message-or-toString reason as JSON errors.
	 */
	public final void onIOException(IOException ioException) {
		this.fillErrorResult(ioException);
	}

	public final void onError(WeiboException weiboException) {
		try {
			this.result = resultClass.newInstance();
			boolean set = false;
			String errorText = weiboException.getMessage();
			// Error text that looks like a JSON object is parsed. Its "error" value, passed
			// through parseAfterColon, is compared with the two repeat-content messages, which map
			// to a localized prompt.
			if(null != errorText && errorText.startsWith("{") && errorText.endsWith("}")){
				try {
					JSONObject json = new JSONObject(errorText);
					String error = AbstractShare.parseAfterColon(json.getString("error"));
					if("repeat content!".equals(error) || "Error: repeated weibo text!".equals(error)){
						this.result.setReason(AppContext.getString3(R.string.share_error_repeat_content_prompt));
						set = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// When parsing fails or nothing matched, the raw message is used, or toString when the
			// message is null or empty.
			if(!set){
				if(null != errorText && errorText.length() > 0)
					this.result.setReason(weiboException.getMessage());
				else
					this.result.setReason(weiboException.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e.toString());
		} catch (InstantiationException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
