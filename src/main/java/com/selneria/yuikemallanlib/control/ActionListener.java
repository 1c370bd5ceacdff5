/*
 * Callback interface for one parameterless action that returns nothing.
 */
package com.selneria.yuikemallanlib.control;

public interface ActionListener {
	/**
	 * action: 它是一个过程调用，本身不作数据传递；它执行一系列的行为，来达到某个结果。
	 */
	void onAction();
}
