/*
 * Wraps a success with a count and a new copy of the given user list, or a failure that still
 * needs a reason.
 */
package com.selneria.yuikemallanlib.share;

import java.util.ArrayList;

public class UserListResult extends ShareResult {

	public int count;
	public ArrayList<UserInfo> users;

	public UserListResult(int count, ArrayList<UserInfo> users) {
		super(true);
		this.count = count;
		this.users = new ArrayList<UserInfo>();
		this.users.addAll(users);
	}

	public UserListResult() {
		super(false, "must call setReason() later.");
	}

}
