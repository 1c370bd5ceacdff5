package com.selneria;

/**
 * A box for a value handed back through a parameter.
 */
public class Holder<T> {
	/**
	 * Left null until the callee sets it; read it only after the call returns.
	 */
	public T value;

	public Holder() {
	}
}
