package com.selneria.yuikemallanlib.appx;

/**
 * Describes a screen's data load: its task id (also read as requestId, type and code), the lock
 * group whose tasks run one at a time, and whether a running task with the same id is kept.
 */
public class ApiRequest {
	public final int taskId;
	public final int requestId;
	public final int type;
	public final int code;
	public final int lockGroup;
	/**
	 * All four ids below always hold taskId, so two requests with the same taskId match under any
	 * of them.
	 */
	public final boolean skipIfRunning;

	public ApiRequest(int taskId, int lockGroup, boolean skipIfRunning) {
		this.taskId = taskId;
		this.requestId = taskId;
		this.type = taskId;
		this.code = taskId;
		this.lockGroup = lockGroup;
		this.skipIfRunning = skipIfRunning;
	}
}
