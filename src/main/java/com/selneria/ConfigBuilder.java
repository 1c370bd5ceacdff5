package com.selneria;

import android.os.StrictMode;

/**
 * Builds the develop-mode VM policy: detect leaked SQLite and closeable objects, log them.
 */
public class ConfigBuilder {
	/**
	 * Every withOption call adds to this one builder, so buildConfig includes all options added so
	 * far, in any order.
	 */
	private final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

	public ConfigBuilder withOptionA() {
		builder.detectLeakedSqlLiteObjects();
		return this;
	}

	public ConfigBuilder withOptionB() {
		builder.penaltyLog();
		return this;
	}

	public ConfigBuilder withOptionC() {
		builder.detectLeakedClosableObjects();
		return this;
	}

	public StrictMode.VmPolicy buildConfig() {
		return builder.build();
	}
}
