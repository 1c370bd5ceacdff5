/*
 * Numeric priority with presets HIGH 3, NORMAL 2 and LOW 1; other values can be built directly,
 * and toString gives, for example, prior1.
 */
package com.selneria.yuikemallanlib.download;

public class Priority {

	public static final Priority HIGH = new Priority(3);
	public static final Priority NORMAL = new Priority(2);
	public static final Priority LOW = new Priority(1);

	public final long value;

	public Priority(long value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return "prior" + value;
	}
}
