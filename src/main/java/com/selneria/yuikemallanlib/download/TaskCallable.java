/*
 * Callable base carrying a DownloadTask field for subclasses, null until assigned.
 */
package com.selneria.yuikemallanlib.download;

import java.util.concurrent.Callable;

abstract class TaskCallable implements Callable<Object> {
	protected DownloadTask task = null;
}
