package com.selneria;

import android.os.StrictMode;

/**
 * Builds the develop-mode thread policy: detect everything on the calling thread, log it.
 */
public class RequestBuilder {
	private final StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder();

	public RequestBuilder withOptionA() {
		// detectAll with penaltyLog only logs; nothing in this builder makes a violation crash the
		// app or show a dialog.
		builder.detectAll();
		return this;
	}

	public RequestBuilder withOptionB() {
		builder.penaltyLog();
		return this;
	}

	public StrictMode.ThreadPolicy buildRequest() {
		return builder.build();
	}
}
