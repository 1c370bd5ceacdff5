package com.selneria.yuikemallanlib.log;

/**
 * A named logger, as handed out by {@link LoggerFactory}.
 */
public class Logger {
	/**
	 * The name given to LoggerFactory.getLogger.
	 */
	public final String tag;

	Logger(String tag) {
		this.tag = tag;
	}
}
