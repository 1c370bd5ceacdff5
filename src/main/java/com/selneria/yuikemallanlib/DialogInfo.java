package com.selneria.yuikemallanlib;

import java.io.Serializable;

/**
 * What GlobalDialog shows: title, message, and up to three buttons, each with a text id (0 hides
 * it) and the action GlobalDialog runs for it.
 */
public class DialogInfo implements Serializable {
	/**
	 * Fixed id keeps serialized instances readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	public String title;
	public String message;
	public int leftTextId, rightTextId, centerTextId;
	public int leftAction, centerAction, rightAction;

	/**
	 * Only the message is set: title stays null and every text id and action 0, so no button
	 * shows.
	 */
	public DialogInfo(String message) {
		this.message = message;
	}

	public DialogInfo(String title, String message, int leftAction, int leftTextId) {
		this.title = title;
		this.message = message;
		this.leftAction = leftAction;
		this.leftTextId = leftTextId;
	}
}
